package com.jalnera.door.model;

/**
 * A convenience entry of the community.
 */
public class Convenientin {

    public String ID;
    public String Title;
    public String Content;
    public String Image;
}
