/*
 * Shared row binding for notice lists. Any item type extending EstateNotice is shown with its
 * title and creation date in the same row layout.
 */
package com.jalnera.door.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.jalnera.door.R;
import com.jalnera.door.model.EstateNotice;

/**
 * Notices: title and date.
 */
public abstract class NoticeAdapter<T extends EstateNotice> extends BaseAbsAdapter<T> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. Recycled rows reuse convertView and only rebind text.
            convertView = mInflater.inflate(R.layout.estate_notice_item, null);
        }
        // Read through the EstateNotice fields, which any T has.
        EstateNotice notice = mDataSource.get(position);
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(notice.Title);
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(notice.CreateDate);
        return convertView;
    }
}
