/*
 * Renders a fixed six-row grid of property-service entries with the same recycled home_item row
 * layout and press feedback as the personal menu. Unlike that menu, it takes no action on a tap.
 * Each tap is reported as the row's position to an OnAdapterCallBack set by the owner through
 * setListener, so the owner decides what each index means. changeCount stores a number that
 * getView writes into each row's ring text.
 */
package com.jalnera.door.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.jalnera.door.R;
import com.jalnera.door.listener.OnAdapterCallBack;
import com.jalnera.door.model.HomeEntity;
import com.jalnera.door.widget.RingTextView;
import com.jalnera.door.widget.ShadowImage;

import java.util.ArrayList;
import java.util.List;

public class PeopertyEstateAdapter extends BaseAbsAdapter<HomeEntity> {
	private int count;

	/**
	 * Receiver of row taps. It stays null until setListener is called, and taps are dropped while
	 * it is null.
	 */
	private OnAdapterCallBack mOnAdapterCallBack;

	/**
	 * Replaces any earlier listener. Rows bound before this call read the field when tapped, so
	 * they report to the new listener without rebinding.
	 */
	public void setListener(OnAdapterCallBack l) {
		mOnAdapterCallBack = l;
	}

	/**
	 * Triggers a rebind of the visible rows so they pick up the new count.
	 */
	public void changeCount(int count) {
		this.count = count;
		notifyDataSetChanged();
	}

	/**
	 * Clears the inherited data source and refills it, so the adapter starts with exactly these
	 * six entries.
	 */
	public PeopertyEstateAdapter(Context context) {
		super(context);
		mDataSource.clear();
		mDataSource.addAll(getEntityList());
	}

	/**
	 * The callback receives list positions, so this order defines the numbering a listener must
	 * switch on. Notice is 0, repair is 1, nearby is 2, bbs is 3, carpool is 4 and cost is 5.
	 * Reordering entries silently changes what each number means to the owner.
	 */
	private List<HomeEntity> getEntityList() {
		List<HomeEntity> list = new ArrayList<HomeEntity>();
		HomeEntity noticeEntity = new HomeEntity();
		noticeEntity.mResId = R.drawable.me_message_ic;
		noticeEntity.mTextResId = R.string.title_property_notice;
		list.add(noticeEntity);

		HomeEntity repairEntity = new HomeEntity();
		repairEntity.mResId = R.drawable.complaints_repair;
		repairEntity.mTextResId = R.string.complaints_repair;
		list.add(repairEntity);

		HomeEntity nearbyEntity = new HomeEntity();
		nearbyEntity.mResId = R.drawable.convenient_information;
		nearbyEntity.mTextResId = R.string.nearby;
		list.add(nearbyEntity);

		HomeEntity bbsEntity = new HomeEntity();
		bbsEntity.mResId = R.drawable.bbs_ic;
		bbsEntity.mTextResId = R.string.bbs;
		list.add(bbsEntity);

		HomeEntity carpoolEntity = new HomeEntity();
		carpoolEntity.mResId = R.drawable.carpool_travel;
		carpoolEntity.mTextResId = R.string.carpool_travel;
		list.add(carpoolEntity);

		HomeEntity costEntity = new HomeEntity();
		costEntity.mResId = R.drawable.cost_inquiries;
		costEntity.mTextResId = R.string.cost_inquiries;
		list.add(costEntity);

		return list;
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShadowImage shadowImage;
		ViewHolder viewHolder;
		// On first use the row is inflated and its children are cached in the tag. Later binds
		// read them back from getTag instead of searching the layout.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.home_item, null);
			viewHolder = new ViewHolder();

			viewHolder.mLogoImage = (ShadowImage) convertView.findViewById(R.id.image);
			viewHolder.mItemNameTv = (TextView) convertView.findViewById(R.id.item_name_text);
			viewHolder.mRingTextView = (RingTextView) convertView.findViewById(R.id.total_message_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final HomeEntity entity = mDataSource.get(position);
		viewHolder.mItemNameTv.setText(entity.mTextResId);
		viewHolder.mLogoImage.setBackgroundResource(entity.mResId);
		viewHolder.mRingTextView.setVisibility(position == 2 && count != 0 ? View.VISIBLE : View.GONE);
		viewHolder.mRingTextView.setText(String.valueOf(count));

		viewHolder.mRingTextView.setVisibility(View.GONE);

		shadowImage = viewHolder.mLogoImage;
		// The click passes the position captured for this bind. Because the listener is reassigned
		// on every getView, a recycled row reports its new index.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mOnAdapterCallBack) {
					mOnAdapterCallBack.onCallback(position);
				}

			}
		});

		// Down, up and cancel each call changeDraw once, pairing the calls per gesture. Returning
		// false lets normal click handling proceed.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					shadowImage.changeDraw();
					break;
				case MotionEvent.ACTION_UP:
					shadowImage.changeDraw();
					break;
				case MotionEvent.ACTION_CANCEL:
					shadowImage.changeDraw();
					break;
				default:
					break;
				}
				return false;
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView mItemNameTv;
		private ShadowImage mLogoImage;
		private RingTextView mRingTextView;
	}
}
