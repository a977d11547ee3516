package com.jalnera.door.model;

/**
 * A ring file in assets/ring and its shown name.
 */
public class RingEntity {

    public String accetsPath;
    public String name;
    public boolean isSelect;
}
