package com.jalnera.door.model;

/**
 * A banner image of the ad API.
 */
public class BannerUrl {

    public String url;
}
