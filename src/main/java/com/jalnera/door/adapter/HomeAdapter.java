/*
 * Backs the home grid with six fixed tiles built in getEntityList: call records, customer service,
 * property notice, area, promotions and more. Each tile's action is chosen by its position in
 * onClick, so the order in getEntityList and the case numbers must change together. An unread
 * count in mMessageCount is shown as a badge only on position 2, the property notice tile, and
 * changeMessageCount refreshes it. A touch listener toggles the tile icon's drawing on press and
 * release.
 */
package com.jalnera.door.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.CallRecordsActivity;
import com.jalnera.door.CustomerServiceActivity;
import com.jalnera.door.PlatformNoticeActivity;
import com.jalnera.door.R;
import com.jalnera.door.app.App;
import com.jalnera.door.model.HomeEntity;
import com.jalnera.door.widget.RingTextView;
import com.jalnera.door.widget.ShadowImage;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAbsAdapter<HomeEntity> {

    public HomeAdapter(Context context) {
        super(context);
        // The base adapter's list is replaced with the fixed tiles, so callers do not supply data.
        mDataSource.clear();
        mDataSource.addAll(getEntityList());
    }

    /** 总消息数 */
    private int mMessageCount;

    /**
     * 改变未读消息数
     */
    public void changeMessageCount(int messageCount) {
        // notifyDataSetChanged redraws every tile so the badge picks up the new count.
        mMessageCount = messageCount;
        notifyDataSetChanged();
    }

    /**
     * 获取实体类集合
     */
    private List<HomeEntity> getEntityList() {
        // Order matters: positions 0 to 5 here match the click cases in getView.
        List<HomeEntity> list = new ArrayList<HomeEntity>();
        HomeEntity photoEntity = new HomeEntity();
        photoEntity.mResId = R.drawable.home_photo_ic;
        photoEntity.mTextResId = R.string.call_record;
        list.add(photoEntity);
        HomeEntity customerServiceEntity = new HomeEntity();
        customerServiceEntity.mResId = R.drawable.home_customer_service_ic;
        customerServiceEntity.mTextResId = R.string.customer_service;
        list.add(customerServiceEntity);
        HomeEntity propertyNoticeEntity = new HomeEntity();
        propertyNoticeEntity.mResId = R.drawable.home_property_notice_ic;
        propertyNoticeEntity.mTextResId = R.string.home_property_notice;
        list.add(propertyNoticeEntity);
        HomeEntity areaEntity = new HomeEntity();
        areaEntity.mResId = R.drawable.home_area_ic;
        areaEntity.mTextResId = R.string.home_area;
        list.add(areaEntity);
        HomeEntity promotionsEntity = new HomeEntity();
        promotionsEntity.mResId = R.drawable.home_promotions_ic;
        promotionsEntity.mTextResId = R.string.home_promotions;
        list.add(promotionsEntity);
        HomeEntity moreEntity = new HomeEntity();
        moreEntity.mResId = R.drawable.home_more_ic;
        moreEntity.mTextResId = R.string.more;
        list.add(moreEntity);
        return list;
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mLogoImage = (ShadowImage) convertView.findViewById(R.id.image);
            viewHolder.mItemNameTv = (TextView) convertView.findViewById(R.id.item_name_text);
            viewHolder.ringText = (RingTextView) convertView.findViewById(R.id.total_message_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, a count of 3 shows 3 on position 2 only, while a count of 0 hides it;
        // INVISIBLE rather than GONE keeps the badge's space.
        viewHolder.ringText.setVisibility(position == 2 && mMessageCount != 0 ? View.VISIBLE : View.INVISIBLE);
        // The text is set on every tile, even where the badge is hidden.
        viewHolder.ringText.setText(String.valueOf(mMessageCount));
        HomeEntity item = mDataSource.get(position);
        viewHolder.mItemNameTv.setText(item.mTextResId);
        viewHolder.mLogoImage.setBackgroundResource(item.mResId);
        // A final copy of the view so the anonymous touch listener below can use it.
        final ShadowImage shadowImage = viewHolder.mLogoImage;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        // Call records need a normal login; otherwise only a no-access toast
                        // appears.
                        if (!App.getInstance().isLoginNormal()) {
                            ToastUtil.show(mContext, R.string.do_not_have_access);
                        } else {
                            mContext.startActivity(new Intent(mContext, CallRecordsActivity.class));
                        }
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, CustomerServiceActivity.class));
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext, PlatformNoticeActivity.class));
                        break;
                    case 3:
                    // Tiles 3 to 5 only show the under_construction toast.
                    case 4:
                    case 5:
                        ToastUtil.show(mContext, R.string.under_construction);
                        break;
                }
            }
        });
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The image is toggled once on DOWN and once more on UP or CANCEL, which returns
                // it to its starting look after a press.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shadowImage.changeDraw();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        shadowImage.changeDraw();
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });

        return convertView;
    }

    private class ViewHolder {
        /** 图标控件 */
        private ShadowImage mLogoImage;
        /** 名字控件 */
        private TextView mItemNameTv;
        /** 未读消息控件 */
        private RingTextView ringText;
    }

}
