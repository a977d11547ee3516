/*
 * Loads the call records for the selected community and house and shows them in a list, with an
 * empty view when there are none. initialize sends the request with this activity as listener.
 * onResponse replaces the list contents and refreshes the adapter. onFailure only shows the
 * message.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.adapter.CallRecordAdapter;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.biz.DoorBiz;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.CallRecord;
import com.jalnera.door.model.CallRecordList;
import com.jalnera.door.model.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录
 *
 */
public class CallRecordsActivity extends BaseAnalyticActivity implements OnHttpListener
{
	private CallRecordAdapter mAdapter;
	private ListView mListView;
	private DoorBiz mDoorBiz;
	private View mEmptyView;
	private String uid;
	private List<CallRecord> mDataSource = new ArrayList<CallRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		setContentView(R.layout.call_record);
	}

	@Override
	protected void findView()
	{
		mEmptyView = findViewById(R.id.empty_view);
		uid = DaoSharedPreferences.getInstance().getUid();
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new CallRecordAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize()
	{
		mDoorBiz = new DoorBiz();
		mDoorBiz.setListener(this);
		// With no selected community no request is sent, so the list and empty view stay in their
		// layout state.
		CommunityInfo info = App.getInstance().getDao().getSelectCommunity();
		if (info != null) 
		{
			mDoorBiz.getCallRecords(info.houseID, info.communityID, uid);
		}
	}
	
	@Override
	public void onResponse(Object response, int responseCode, int requestCode)
	{
		if(response instanceof CallRecordList)
		{
			CallRecordList recordList  = (CallRecordList) response;
			// Clearing before adding replaces the old records, so a repeated response does not
			// duplicate rows.
			mDataSource.clear();
			mDataSource.addAll(recordList.opendoorLoglist);
			// A response with zero records shows the empty view and hides it otherwise.
			mEmptyView.setVisibility(CollectionUtil.isEmpty(mDataSource)? View.VISIBLE : View.GONE);
			mAdapter.setDataSource(mDataSource);
		}
	}
	
	@Override
	public void onFailure(String msg, int responseCode, int requestCode)
	{
		// The current records and empty view are left unchanged on failure.
		ToastUtil.show(this, msg);
	}
}
