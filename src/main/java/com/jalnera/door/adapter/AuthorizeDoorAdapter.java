/*
 * Builds list rows for Family entries, showing contact name, owner name and phone. Each row has a
 * button whose label reads cancel-authorise or authorise depending on Opendoor. Button taps are
 * forwarded by position to the OnAdapterCallBack set through setListener, and the adapter itself
 * changes no data.
 */
package com.jalnera.door.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.jalnera.door.R;
import com.jalnera.door.listener.OnAdapterCallBack;
import com.jalnera.door.model.Family;

public class AuthorizeDoorAdapter extends BaseAbsAdapter<Family> {

    private OnAdapterCallBack mOnAdapterCallBack;

    public void setListener(OnAdapterCallBack listener) {
        this.mOnAdapterCallBack = listener;
    }

    public AuthorizeDoorAdapter(Context context) {
        super(context);
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated, and its views are cached in a ViewHolder tag,
        // only when convertView is null.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.authorize_door_item, null);
            holder = new ViewHolder();

            holder.namePingyinTv = (TextView) convertView.findViewById(R.id.name_pingyin_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.mAuthorizeBtn = (Button) convertView.findViewById(R.id.authorize_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, so a recycled row never keeps a previous entry's
        // text.
        Family mFamily = mDataSource.get(position);
        holder.nameTv.setText(mFamily.Contacts);
        holder.namePingyinTv.setText(mFamily.OwnerName);
        holder.phoneTv.setText(mFamily.Mobilephone);
        holder.mAuthorizeBtn.setText(mFamily.Opendoor ? R.string.cancel_authoriz : R.string.authoriz);
        // A fresh listener replaces the old one on each bind so that it captures the current
        // position.
        holder.mAuthorizeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mOnAdapterCallBack != null) {
                    mOnAdapterCallBack.onCallback(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        /** 姓名拼音控件 */
        private TextView namePingyinTv;
        /** 姓名控件 */
        private TextView nameTv;
        /** 手机号码控件 */
        private TextView phoneTv;
        /** 授权控件 */
        private Button mAuthorizeBtn;
    }

}
