/*
 * Loads the property notices for the community currently selected in the local store and shows
 * them in a list, with an empty view when there are none. Tapping a notice opens a web page for
 * that notice's detail. Because onResponse uses the empty view and the adapter set up in findView,
 * findView must run before any notice response arrives.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.adapter.EstateNoticeAdapter;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.biz.HttpConstants;
import com.jalnera.door.biz.NoticeBiz;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.EstateNotice;
import com.jalnera.door.model.EstateNoticeResponse;
import com.jalnera.door.model.WebEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业通知
 */
public class EstateNoticeActivity extends BaseAnalyticActivity implements OnHttpListener, AdapterView.OnItemClickListener  {

	private ListView mListView;
	
	private EstateNoticeAdapter mAdapter;
	
	private View mEmptyView;
	
	private NoticeBiz mNoticeBiz;
	
	/**
	 * One list instance reused for the whole screen: each response clears it, refills it and hands
	 * it to the adapter.
	 */
	private List<EstateNotice> mDataSource = new ArrayList<EstateNotice>();

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.estate_notice);
	}
	
	@Override
	protected void findView() {
		mEmptyView = findViewById(R.id.empty_view);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		mAdapter = new EstateNoticeAdapter(this);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void initialize() {

		mNoticeBiz = new NoticeBiz();
		mNoticeBiz.setListener(this);

		// With no selected community no request is sent, so the list stays as the layout first
		// drew it.
		CommunityInfo info = App.getInstance().getDao().getSelectCommunity();
		if(info != null){
			mNoticeBiz.getEstatenotice(info.communityID);
		}
	}

	@Override
	public void onResponse(Object o, int responseCode, int requestCode) {
		if(o instanceof EstateNoticeResponse) {
			EstateNoticeResponse mResponse = (EstateNoticeResponse)o;
			// The empty view is hidden first and then shown again only when the new list is empty.
			// A response with three notices leaves it hidden, and one with zero notices shows it.
			mEmptyView.setVisibility(View.GONE);
			mDataSource.clear();
			mDataSource.addAll(mResponse.estatelist);
			mAdapter.setDataSource(mDataSource);

			if(CollectionUtil.isEmpty(mDataSource)){
				mEmptyView.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
		ToastUtil.show(this, msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item comes back from the adapter bound to the list, so the position maps straight to
		// a notice.
		EstateNotice notice = (EstateNotice)parent.getItemAtPosition(position);
		if(notice != null) {

			entity.title = getResources().getString(R.string.title_property_notice);			
			// The notice ID is appended to the detail base URL as is, so ID 42 gives that base
			// followed by "42".
			entity.url = HttpConstants.URL_ESTATEN_NOTICE_DETAIL + notice.ID;
			
			Bundle mBundle = new Bundle();
			mBundle.putParcelable(WebActivity.EXTRA_WEB_NAME, entity);
			startIntent(WebActivity.class, mBundle);
		}	
	}
	
	/**
	 * A single entity is reused across taps, and each tap overwrites its title and url before it
	 * is put in the bundle.
	 */
	WebEntity entity = new WebEntity();

}
