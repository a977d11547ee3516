/*
 * Holds the reply's doors, one DoorEntity per door unit.
 */
package com.jalnera.door.model;

import java.util.List;

/**
 * Reply of /appuser/getMachineOfCommunity.
 */
public class DoorList {

    public List<DoorEntity> MachineList;
}
