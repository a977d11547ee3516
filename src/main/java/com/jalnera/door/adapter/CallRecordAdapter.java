/*
 * Builds list rows for CallRecord entries, showing the resident name, the door machine name, a
 * snapshot image loaded by Universal Image Loader from Imagepath, and the open time.
 */
package com.jalnera.door.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.dorsarex.library.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnera.door.R;
import com.jalnera.door.model.CallRecord;

public class CallRecordAdapter extends BaseAbsAdapter<CallRecord> {

    public CallRecordAdapter(Context context) {
        super(context);
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for new rows; recycled rows reuse the ViewHolder
        // stored as their tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.call_record_item, null);
            holder = new ViewHolder();
            holder.doorNameTv = (TextView) convertView.findViewById(R.id.door_name_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timt_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallRecord record = mDataSource.get(position);
        holder.nameTv.setText(record.User_Name);
        holder.doorNameTv.setText(record.MachineName);
        // displayImage loads asynchronously into the recycled ImageView and replaces whatever that
        // view showed for an earlier row.
        ImageLoader.getInstance().displayImage(record.Imagepath, holder.imageView);
        // Opentime is formatted with minute precision and no seconds.
        holder.timeTv.setText(TimeUtil.convertTimeToString("yyyy-MM-dd HH:mm", record.Opentime));
        return convertView;
    }

    private class ViewHolder {
        /** 门口机名字控件 */
        private TextView doorNameTv;
        /** 截图图片 */
        private ImageView imageView;
        /** 住户名字 */
        private TextView nameTv;
        /** 开门时间 */
        private TextView timeTv;
    }

}
