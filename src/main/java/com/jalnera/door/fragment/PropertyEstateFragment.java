/*
 * Shows the property-services page: a grid whose cell taps come back through an OnAdapterCallBack,
 * and a header image loaded from a bundled asset. Cell 0 opens the estate notices, cell 2 switches
 * to the convenience tab by clicking the host MainActivity's mPeopleBtn, and cells 1, 3, 4 and 5
 * show an under-construction toast. The adapter's badge uses the saved system message count.
 */
package com.jalnera.door.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsarex.library.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnera.door.EstateNoticeActivity;
import com.jalnera.door.MainActivity;
import com.jalnera.door.R;
import com.jalnera.door.adapter.PeopertyEstateAdapter;
import com.jalnera.door.base.BaseAnalyticFragment;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.listener.OnAdapterCallBack;
import com.jalnera.door.widget.GridViewEx;

/**
 * 物业信息
 * 
 */
public class PropertyEstateFragment extends BaseAnalyticFragment{

	private GridViewEx mGridViewEx;
	private PeopertyEstateAdapter mAdapter;
	private ImageView mImageView;
	private DisplayImageOptions mDisplayImageOptions;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.property_estate, container, false);
	}

	@Override
	protected void findView() {
		mGridViewEx = (GridViewEx) findViewById(R.id.girdview);
		mImageView = (ImageView) findViewById(R.id.image);
		
		// The same launcher icon covers empty URIs, failures and the loading state.
		mDisplayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).showImageOnLoading(R.drawable.ic_launcher).build();
	}

	@Override
	protected void initialize() {
		mAdapter = new PeopertyEstateAdapter(getActivity());
		mGridViewEx.setAdapter(mAdapter);
		
		// The count is read once from preferences, where HomeFragment stores it on each message
		// response.
		mAdapter.changeCount(DaoSharedPreferences.getInstance().getSystemMessageCount());
		
		mAdapter.setListener(new OnAdapterCallBack() {
			
			@Override
			public void onCallback(int position) {
				// Positions outside 0 to 5 fall to the default branch and do nothing.
				switch(position){
				case 0://物业通知
					startIntent(EstateNoticeActivity.class);
					break;
				case 1:
				case 3:
				case 4:
				case 5:
					ToastUtil.show(getActivity(), R.string.under_construction);
					break;
				case 2://便民
					((MainActivity)getActivity()).mPeopleBtn.performClick();
					break;
				default:
					break;
				}
			}
		});
		
		String imageUri = "assets://test_home_banner_bg.jpg";
		ImageLoader.getInstance().displayImage(imageUri, mImageView, mDisplayImageOptions);
	}
}
