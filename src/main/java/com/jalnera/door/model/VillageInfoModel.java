package com.jalnera.door.model;

/**
 * The village a door-station sip belongs to, reply of the getVillage API.
 */
public class VillageInfoModel {

    public String villageName;
}
