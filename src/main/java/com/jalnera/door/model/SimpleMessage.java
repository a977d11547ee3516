package com.jalnera.door.model;

/**
 * Unread counts, reply of /appuser/simpleMessage.
 */
public class SimpleMessage {

    public int SystemMessage;
    public int EstateMessage;
}
