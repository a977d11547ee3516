/*
 * Builds a fixed six-row menu and renders each row into the home_item layout, reusing row views
 * through a cached holder. The constructor fills the inherited data source once from
 * getEntityList, pairing a drawable id with a string id per row. getView binds those ids, writes
 * the current count into the row's ring text, and replaces the row's click and touch listeners.
 * Taps are routed by list position: the first row opens AuthorizeDoorActivity only when the
 * selected community has lockstatus set, the last opens SettingsActivity, and the four in between
 * show an under-construction toast.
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
import com.jalnera.door.AuthorizeDoorActivity;
import com.jalnera.door.R;
import com.jalnera.door.SettingsActivity;
import com.jalnera.door.app.App;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.HomeEntity;
import com.jalnera.door.widget.RingTextView;
import com.jalnera.door.widget.ShadowImage;

import java.util.ArrayList;
import java.util.List;

public class MeAdapter extends BaseAbsAdapter<HomeEntity> {
	/**
	 * Number written into every row's ring text on each bind; it starts at 0 and only changeCount
	 * changes it.
	 */
	private int count;

	/**
	 * Calling notifyDataSetChanged makes the list rebind its visible rows, so the new count
	 * reaches rows already on screen.
	 */
	public void changeCount(int count) {
		this.count = count;
		notifyDataSetChanged();
	}

	/**
	 * Clearing before addAll discards anything the base constructor put in mDataSource, so after
	 * construction the list holds exactly the six entries built below.
	 */
	public MeAdapter(Context context) {
		super(context);
		mDataSource.clear();
		mDataSource.addAll(getEntityList());
	}

	/**
	 * The order here is the contract with onClick, which switches on position. Index 0 must stay
	 * the door-authorization entry and index 5 the settings entry. Inserting or moving an entry
	 * without editing that switch sends taps to the wrong action.
	 */
	private List<HomeEntity> getEntityList() {
		List<HomeEntity> list = new ArrayList<HomeEntity>();
		HomeEntity authorizeDoor = new HomeEntity();
		authorizeDoor.mResId = R.drawable.me_authorize_ic;
		authorizeDoor.mTextResId = R.string.me_authorize_door;
		list.add(authorizeDoor);

		HomeEntity paymentEntity = new HomeEntity();
		paymentEntity.mResId = R.drawable.me_payment_ic;
		paymentEntity.mTextResId = R.string.me_payment;
		list.add(paymentEntity);

		HomeEntity messageEntity = new HomeEntity();
		messageEntity.mResId = R.drawable.me_message_ic;
		messageEntity.mTextResId = R.string.me_message;
		list.add(messageEntity);

		HomeEntity integrationEntity = new HomeEntity();
		integrationEntity.mResId = R.drawable.me_integration_ic;
		integrationEntity.mTextResId = R.string.me_integration;
		list.add(integrationEntity);

		HomeEntity promotionsEntity = new HomeEntity();
		promotionsEntity.mResId = R.drawable.me_coupon_ic;
		promotionsEntity.mTextResId = R.string.me_coupon;
		list.add(promotionsEntity);

		HomeEntity moreEntity = new HomeEntity();
		moreEntity.mResId = R.drawable.me_settings_ic;
		moreEntity.mTextResId = R.string.me_settings;
		list.add(moreEntity);

		return list;
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShadowImage shadowImage;
		ViewHolder viewHolder;
		// View-holder reuse: a new row is inflated and its three children are looked up once and
		// stored in the tag. A recycled row gets the holder back from getTag, so findViewById runs
		// only on first inflation.
		if (null == convertView) {
			// Inflating with a null parent means the root's layout params are not applied against
			// the list, which is why InflateParams is suppressed above.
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

		// The image is copied into a final local so the anonymous touch listener can reach this
		// row's image. Both listeners are set again on every bind, so a recycled row acts on its
		// current position rather than the one it first showed.
		shadowImage = viewHolder.mLogoImage;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (position) {
				case 0:
					// A null selected community and a false lockstatus both lead to the no-access
					// toast; only a selected community with lockstatus true opens the
					// authorization screen.
					CommunityInfo info = App.getInstance().getDao().getSelectCommunity();
					if (null != info && info.lockstatus) {
						mContext.startActivity(new Intent(mContext, AuthorizeDoorActivity.class));
					} else {
						ToastUtil.show(mContext, R.string.do_not_have_access);
					}

					break;
				case 1:
					ToastUtil.show(mContext, R.string.under_construction);

					break;
				case 2:
					ToastUtil.show(mContext, R.string.under_construction);

					break;
				case 3:
					ToastUtil.show(mContext, R.string.under_construction);

					break;
				case 4:
					ToastUtil.show(mContext, R.string.under_construction);

					break;
				case 5:
					// 更多
					mContext.startActivity(new Intent(mContext, SettingsActivity.class));
					break;

				default:
					break;
				}

			}
		});

		// changeDraw runs once on press and once on release or cancel, so each gesture makes a
		// matched pair of calls. Returning false leaves the event unconsumed, so the view's own
		// touch handling still runs and the click listener above still fires.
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

	/**
	 * Caches the three child views of one inflated row so that rebinding does not search the
	 * layout again.
	 */
	private class ViewHolder {
		private TextView mItemNameTv;
		private ShadowImage mLogoImage;
		private RingTextView mRingTextView;
	}
}
