/*
 * Holds the reply's platform notices, one PlatformNoticeEntity per notice.
 */
package com.jalnera.door.model;

import java.util.List;

/**
 * Reply of /appuser/getSystemnotice.
 */
public class PlatformNoticeList {

    public List<PlatformNoticeEntity> SystemList;
}
