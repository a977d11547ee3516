package com.jalnera.door.model;

/**
 * A tile: its drawable and its text.
 */
public class HomeEntity {

    public int mResId;
    public int mTextResId;
}
