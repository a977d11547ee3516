package com.jalnera.door.model;

/**
 * A notice of the platform; its fields are those of a property notice.
 */
public class PlatformNoticeEntity extends EstateNotice {
}
