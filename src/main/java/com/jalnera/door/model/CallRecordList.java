/*
 * Holds the reply's door-opening log, one CallRecord per opening.
 */
package com.jalnera.door.model;

import java.util.List;

/**
 * Reply of /appuser/getOpendoorLog.
 */
public class CallRecordList {

    public List<CallRecord> opendoorLoglist;
}
