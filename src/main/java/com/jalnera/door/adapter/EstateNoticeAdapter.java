/*
 * NoticeAdapter fixed to EstateNotice items. All row binding is inherited.
 */
package com.jalnera.door.adapter;

import android.content.Context;

import com.jalnera.door.model.EstateNotice;

/**
 * Property notices.
 */
public class EstateNoticeAdapter extends NoticeAdapter<EstateNotice> {

    public EstateNoticeAdapter(Context context) {
        super(context);
    }
}
