package com.jalnera.door.model;

/**
 * A community of the resident: its house there and whether door opening may be granted.
 */
public class CommunityInfo {

    public String communityID;
    public String houseID;
    public String name;
    public boolean lockstatus;
    public boolean isSelected;
    public Comunity comunity;
}
