package com.jalnera.door.model;

/**
 * A door opening: who, which door, its snapshot and when (epoch milliseconds).
 */
public class CallRecord {

    public String User_Name;
    public String MachineName;
    public String Imagepath;
    public long Opentime;
}
