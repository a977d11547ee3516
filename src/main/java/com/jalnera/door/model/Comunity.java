package com.jalnera.door.model;

/**
 * The community itself, as the server names it.
 */
public class Comunity {

    public String communityName;
    public String communityAddress;
    public String description;
}
