/*
 * Loads and lists convenience entries for the currently selected community, and opens a web detail
 * page when one is tapped. initialize wires the adapter and HomeBiz, then triggers the first load
 * through the same broadcast path used for later refreshes. refreshUI asks HomeBiz for the list by
 * community ID, and HomeBiz reports back to onResponse or onFailure on this fragment. onResponse
 * refills the shared list, toggles the empty view and hands the list to the adapter. initialize
 * uses mListView, so findView must have run before it.
 */
package com.jalnera.door.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.R;
import com.jalnera.door.WebActivity;
import com.jalnera.door.adapter.FacilitatePeopleAdapter;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticFragment;
import com.jalnera.door.biz.HomeBiz;
import com.jalnera.door.biz.HttpConstants;
import com.jalnera.door.constants.BroadcastCode;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.Convenientin;
import com.jalnera.door.model.ConvenientinList;
import com.jalnera.door.model.WebEntity;

import java.util.ArrayList;
import java.util.List;

public class FacilitatePeopleFragment extends BaseAnalyticFragment implements OnHttpListener, AdapterView.OnItemClickListener {
	private View mEmptyView;
	private ListView mListView;

	private FacilitatePeopleAdapter mAdapter;
	private HomeBiz mHomeBiz;
	/**
	 * Backing list handed to the adapter; each response clears and refills this same instance
	 * rather than replacing it.
	 */
	private List<Convenientin> list = new ArrayList<Convenientin>();
	/**
	 * One entity is reused for every tap, with its title and url overwritten each time before it
	 * is put into the extras.
	 */
	WebEntity entity = new WebEntity();
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.facilitate_people, container, false);
	}

	@Override
	protected void findView() {
		mEmptyView = findViewById(R.id.empty_view);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initialize() {
		mAdapter = new FacilitatePeopleAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		mHomeBiz = new HomeBiz();
		// The listener must be set before any request is made, or results would not reach
		// onResponse/onFailure.
		mHomeBiz.setListener(this);

		// Runs the same path as the community change broadcast, so the first load and later refreshes share
		// refreshUI.
		onReceiveBroadcast(BroadcastCode.BROADCAST_CHANGE_COMMUNITY);
	}

	@Override
	protected void onReceiveBroadcast(int action) {
		super.onReceiveBroadcast(action);
		// Only login success and community change reload the list; every other action is ignored
		// here.
		switch (action) {
		case BroadcastCode.BROADCAST_LOGIN_SUCC:
		case BroadcastCode.BROADCAST_CHANGE_COMMUNITY:
			refreshUI();
			break;
		}
	}

	public void refreshUI() {
		CommunityInfo info = App.getInstance().getDao().getSelectCommunity();
		// With no selected community no request is made, and whatever the list already shows stays
		// as it is.
		if (info != null) {
			mHomeBiz.convenientinforlist(info.communityID);
		}
	}

	@Override
	public void onResponse(Object response, int responseCode,int requestCode) {
		// Results can arrive after the fragment is detached, so they are dropped unless it is
		// still added; other response types are ignored.
		if (isAdded() && response instanceof ConvenientinList) {
			ConvenientinList mResponse = (ConvenientinList) response;
			// The image path from the same response is given to the adapter before the items are
			// set.
			mAdapter.setImageUrl(mResponse.ImagePath);
			list.clear();
			list.addAll(mResponse.convenientinList);
			// The empty view shows only when the refilled list has no entries, e.g. a response
			// with zero items.
			mEmptyView.setVisibility(CollectionUtil.isEmpty(list) ? View.VISIBLE : View.GONE);
			mAdapter.setDataSource(list);
		}
	}

	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
		if (isAdded()) {
			// On failure the message is shown as a toast and the current list is left unchanged.
			ToastUtil.show(getActivity(), msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Convenientin item = (Convenientin) parent.getItemAtPosition(position);
		if (item != null) {
			entity.title = getResources().getString(R.string.nearby);
            // The detail URL is the constant prefix with the item ID appended, so an item with ID
            // 42 yields URL_PEOPLE_DETAIL followed by "42".
            entity.url = HttpConstants.URL_PEOPLE_DETAIL+item.ID;
            Bundle extras = new Bundle();
            extras.putParcelable(WebActivity.EXTRA_WEB_NAME,entity);
            startIntent(WebActivity.class , extras); 
		}
	}
}
