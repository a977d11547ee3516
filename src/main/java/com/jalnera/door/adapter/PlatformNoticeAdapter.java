/*
 * Same notice row for PlatformNoticeEntity, which the type bound requires to extend EstateNotice.
 */
package com.jalnera.door.adapter;

import android.content.Context;

import com.jalnera.door.model.PlatformNoticeEntity;

/**
 * Platform notices.
 */
public class PlatformNoticeAdapter extends NoticeAdapter<PlatformNoticeEntity> {

    public PlatformNoticeAdapter(Context context) {
        super(context);
    }
}
