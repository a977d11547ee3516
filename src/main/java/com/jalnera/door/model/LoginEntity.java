package com.jalnera.door.model;

/**
 * Reply of /appuser/login.
 */
public class LoginEntity {

    public Login user;
}
