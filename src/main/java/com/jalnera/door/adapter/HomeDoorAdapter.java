/*
 * Feeds a RecyclerView with DoorEntity items, one cell per door sized to a third of the screen
 * width. Each cell shows the door description over a background cycled from three colours.
 * Placeholder views inside each cell are shown or hidden based on how many doors there are and
 * whether the cell is the first one.
 */
package com.jalnera.door.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseRecyclerAdapter;
import com.jalnera.door.R;
import com.jalnera.door.app.App;
import com.jalnera.door.model.DoorEntity;
import com.jalnera.door.widget.ShadowImage;

/**
 * 首页门列表适配器
 * 
 * 
 */
@SuppressLint("InflateParams")
public class HomeDoorAdapter extends BaseRecyclerAdapter<DoorEntity, RecyclerView.ViewHolder> {

    /**
     * Backgrounds cycle by position, e.g. position 4 gets index 4 % 3 = 1, the red background.
     */
    private static final int[] COLORS = new int[] { R.drawable.door_blue_btn_bg, R.drawable.door_red_btn_bg, R.drawable.door_yellow_btn_bg };
    private int width;

    public HomeDoorAdapter(Context context) {
        super(context);
        // Read once at construction, and used by onCreateViewHolder to give each cell a width of
        // width / 3.
        width = App.getInstance().getScreenWidth();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, DoorEntity item, int position) {
        DoorViewHolder viewHolder = (DoorViewHolder) holder;
        viewHolder.imageView.setBackgroundResource(COLORS[position % COLORS.length]);
        viewHolder.doorNameTv.setText(item.Description);
        // With fewer than 3 doors both placeholders are hidden; with 3 or more, the leading
        // placeholder appears only at position 0 and the trailing one on every cell.
        if (mDataSource.size() < 3) {
            viewHolder.mPlaceholderView.setVisibility(View.GONE);
            viewHolder.mLastPlaceholderView.setVisibility(View.GONE);
        } else {
            viewHolder.mPlaceholderView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            viewHolder.mLastPlaceholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.home_door_item, null);
        DoorViewHolder mViewHolder = new DoorViewHolder(convertView);
        mViewHolder.mPlaceholderView = convertView.findViewById(R.id.placeholder_view);
        mViewHolder.imageView = (ShadowImage) convertView.findViewById(R.id.image);
        mViewHolder.mLastPlaceholderView = convertView.findViewById(R.id.last_placeholder_view);
        mViewHolder.mRootView = convertView.findViewById(R.id.root_view);
        // Fixed width of a third of the screen, e.g. 1080 px gives 360 px per cell, with the
        // height filling the parent.
        mViewHolder.mRootView.setLayoutParams(new RelativeLayout.LayoutParams(width / 3, RelativeLayout.LayoutParams.MATCH_PARENT));
        mViewHolder.doorNameTv = (TextView) convertView.findViewById(R.id.door_name);
        return mViewHolder;
    }

    /**
     * 门列表ViewHolder
     * 
     * 
     */
    private class DoorViewHolder extends RecyclerView.ViewHolder {
        /** 占位符 */
        public View mPlaceholderView;
        /** 最后一个占位符 */
        public View mLastPlaceholderView;
        /** 根父部局 */
        public View mRootView;
        /** 门名字控件 */
        public TextView doorNameTv;
        /** 图片控件 */
        public ShadowImage imageView;

        /**
         * The views are assigned by onCreateViewHolder after construction, not here.
         */
        public DoorViewHolder(View itemView) {
            super(itemView);
        }

    }

}
