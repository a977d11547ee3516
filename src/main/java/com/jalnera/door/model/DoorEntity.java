package com.jalnera.door.model;

/**
 * A door unit; Alias is the push alias that reaches it.
 */
public class DoorEntity {

    public String Description;
    public String Alias;
}
