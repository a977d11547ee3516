/*
 * Shows the personal page: a grid from MeAdapter whose badge comes from the system message count
 * saved in preferences, and a header image loaded from a bundled asset by Universal Image Loader.
 * onItemClick maps position 5 to the settings screen and ignores every other position.
 */
package com.jalnera.door.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnera.door.R;
import com.jalnera.door.SettingsActivity;
import com.jalnera.door.adapter.MeAdapter;
import com.jalnera.door.base.BaseAnalyticFragment;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.widget.GridViewEx;

public class MeFragment extends BaseAnalyticFragment implements AdapterView.OnItemClickListener {

	private GridViewEx mGridViewEx;
	private MeAdapter mMeAdapter;
	private ImageView mImageView;
	private DisplayImageOptions mDisplayImageOptions;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.me, container, false);
	}

	@Override
	protected void findView() {
		mGridViewEx = (GridViewEx) findViewById(R.id.girdview);
		mImageView = (ImageView) findViewById(R.id.image);

		// The launcher icon is used for empty URIs, for load failures and while loading.
		mDisplayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).showImageOnLoading(R.drawable.ic_launcher).build();
	}

	@Override
	protected void initialize() {
		mMeAdapter = new MeAdapter(getActivity());
		mGridViewEx.setAdapter(mMeAdapter);

		// The count is read only here, so it reflects the preferences value as of initialize.
		mMeAdapter.changeCount(DaoSharedPreferences.getInstance().getSystemMessageCount());

		String imageUri = "assets://test_home_banner_bg.jpg";
		ImageLoader.getInstance().displayImage(imageUri, mImageView, mDisplayImageOptions);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		// Position 5 is the only handled cell.
		case 5:// 设置
			startIntent(SettingsActivity.class);
			break;
		default:
			break;
		}
	}
}
