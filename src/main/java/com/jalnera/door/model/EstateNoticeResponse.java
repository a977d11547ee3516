/*
 * Holds the reply's property notices, one EstateNotice per notice.
 */
package com.jalnera.door.model;

import java.util.List;

/**
 * Reply of /appuser/getEstatenotice.
 */
public class EstateNoticeResponse {

    public List<EstateNotice> estatelist;
}
