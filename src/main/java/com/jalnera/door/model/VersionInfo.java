package com.jalnera.door.model;

/**
 * The newest app version on the server and where its package lies.
 */
public class VersionInfo {

    public int VersionCode;
    public String VersionName;
    public String Url;
}
