package com.jalnera.door.model;

/**
 * A notice of the property.
 */
public class EstateNotice {

    public String ID;
    public String Title;
    public String CreateDate;
}
