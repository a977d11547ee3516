package com.jalnera.door.model;

/**
 * Reply of /appuser/getCode.
 */
public class Code {

    public String CODE;
}
