/*
 * Shows the family members of the selected community and house, each with a door-opening flag the
 * user can toggle per row. initialize creates a DoorBiz that reports back to this activity and
 * asks for the list. onResponse copies a FamilyResponse into mDataSource and pushes it to the
 * adapter. A row callback flips the flag, remembers the row in mChangedFamily and sends the
 * change. onFailure uses the request code to undo that flip.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.adapter.AuthorizeDoorAdapter;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.biz.DoorBiz;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.listener.OnAdapterCallBack;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.Family;
import com.jalnera.door.model.FamilyResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权开门
 * 
 */
public class AuthorizeDoorActivity extends BaseAnalyticActivity implements OnHttpListener
{
	private AuthorizeDoorAdapter mAdapter;
	private ListView mListView;
	private DoorBiz mDoorBiz;
	private View mEmptyView;
	private CommunityInfo mCommunityInfo;
	private String uid;
	public static final int REQUEST_CODE_CHANGE_DOOR = 1;
	/**
	 * One list object is shared with the adapter: onResponse replaces its contents and the row
	 * callback edits it in place by position.
	 */
	private List<Family> mDataSource = new ArrayList<Family>();
	/**
	 * Holds only the most recently toggled family, so onFailure can undo just that one.
	 */
	private Family mChangedFamily;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		setContentView(R.layout.authorize_door);
	}

	@Override
	protected void findView()
	{
		mEmptyView = findViewById(R.id.empty_view);
		mCommunityInfo = App.getInstance().getDao().getSelectCommunity();
		uid = DaoSharedPreferences.getInstance().getUid();
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new AuthorizeDoorAdapter(this);
		mAdapter.setListener(new OnAdapterCallBack() {
			@Override
			public void onCallback(int position) 
			{
				// Ignores the tap when the list is empty, the position is past its end (size 3,
				// position 3 returns) or no community is selected, since the request needs
				// communityID and houseID.
				if(CollectionUtil.isEmpty(mDataSource) || (mDataSource.size() <= position || mCommunityInfo == null))
				{
					return;
				}
				Family mFamily = mDataSource.get(position);
				// The flag is flipped locally before the server call, so the row shows the new
				// state at once; a failed call flips it back.
				mFamily.Opendoor = !mFamily.Opendoor;
				mChangedFamily = mFamily;
				// onFailure compares against this code to tell a failed toggle from other failed
				// requests.
				mDoorBiz.addRequestCode(REQUEST_CODE_CHANGE_DOOR);
				mDoorBiz.changeOpenDoor(mFamily.Opendoor, uid,mFamily.Fuser_id,mCommunityInfo.communityID, mCommunityInfo.houseID);
				// mFamily is the object already at this position, so the list is unchanged; the
				// setDataSource call redraws the row.
				mDataSource.set(position, mFamily);
				mAdapter.setDataSource(mDataSource);
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initialize()
	{
		mDoorBiz = new DoorBiz();
		mDoorBiz.setListener(this);
		refresh();
	}
	
	private void refresh()
	{
		// Reads the selected community again rather than using mCommunityInfo; with none selected
		// no request is sent and the list stays empty.
		CommunityInfo info = App.getInstance().getDao().getSelectCommunity();
		if (info != null) 
		{
			mDoorBiz.getManagerfamilyinfoOpendoor(info.communityID, info.houseID, DaoSharedPreferences.getInstance().getUid());
		}
	}
	
	@Override
	public void onResponse(Object response, int responseCode, int requestCode)
	{
		if(response instanceof FamilyResponse)
		{
			FamilyResponse mFamilyResponse  = (FamilyResponse) response;
			mDataSource.clear();
			mDataSource.addAll(mFamilyResponse.FamilyOpendoorList);
			mAdapter.setDataSource(mDataSource);
			// The empty view is only updated on a successful response; failures leave it as it is.
			mEmptyView.setVisibility(CollectionUtil.isEmpty(mDataSource)? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onFailure(String msg, int responseCode, int requestCode)
	{
		// Flipping the flag a second time restores its value from before the tap; the toast still
		// shows for every failure.
		if (requestCode == REQUEST_CODE_CHANGE_DOOR && mChangedFamily != null)
		{
			mChangedFamily.Opendoor = !mChangedFamily.Opendoor;
			mAdapter.setDataSource(mDataSource);
		}
		ToastUtil.show(this, msg);
	}
}
