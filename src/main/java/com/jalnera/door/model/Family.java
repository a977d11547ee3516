package com.jalnera.door.model;

/**
 * A family member of the house and whether they may open its doors.
 */
public class Family {

    public String Fuser_id;
    public String Contacts;
    public String OwnerName;
    public String Mobilephone;
    public boolean Opendoor;
}
