/*
 * Holds the reply's family members with their door-opening permission.
 */
package com.jalnera.door.model;

import java.util.List;

/**
 * Reply of /appuser/getManagerfamilyinfoOpendoor.
 */
public class FamilyResponse {

    public List<Family> FamilyOpendoorList;
}
