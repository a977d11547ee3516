package com.jalnera.door.model;

/**
 * A notice of the platform.
 */
public class PlatformNoticeEntity {

    public String ID;
    public String Title;
    public String CreateDate;
}
