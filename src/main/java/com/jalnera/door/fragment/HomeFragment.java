/*
 * Drives the home screen: an auto-advancing banner pager, a feature grid and a horizontal strip of
 * doors that opens a door when tapped. On initialize it fires HomeBiz requests and shows the doors
 * cached as JSON in shared preferences and the banners stored in the DAO. onResponse then replaces
 * those views and caches with fresh banners, doors and message counts. The Handler re-posts
 * message 0 every sleepTime to step the pager, starting in onResume and stopping in onPause.
 * Login, community-change and logout broadcasts clear the doors and refetch.
 */
package com.jalnera.door.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseRecyclerAdapter;
import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.LoginActivity;
import com.jalnera.door.R;
import com.jalnera.door.adapter.HomeAdapter;
import com.jalnera.door.adapter.HomeBannerPageAdapter;
import com.jalnera.door.adapter.HomeDoorAdapter;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticFragment;
import com.jalnera.door.biz.HomeBiz;
import com.jalnera.door.common.SendMobilePushCommon;
import com.jalnera.door.constants.BroadcastCode;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.BannerUrl;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.DoorEntity;
import com.jalnera.door.model.DoorList;
import com.jalnera.door.model.SimpleMessage;
import com.jalnera.door.util.GsonUtils;
import com.jalnera.door.widget.GridViewEx;
import com.jalnera.door.widget.ViewPagerChangeIndicator;
import com.jalnera.door.widget.viewpager.InfiniteLoopViewPager;
import com.jalnera.door.widget.viewpager.InfiniteLoopViewPagerAdapter;
import com.jalnera.door.widget.viewpager.MyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseAnalyticFragment implements View.OnClickListener, MyViewPager.OnPageChangeListener, Handler.Callback, OnHttpListener {
	/**
	 * Each request code is registered with addRequestCode just before its call; onResponse tells
	 * results apart by response type, not by code.
	 */
	private static final int HTTP_REQUEST_BANNER_CODE = 1;
	private static final int HTTP_REQUEST_DOOR_CODE = 2;

	private InfiniteLoopViewPager mViewPager;
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs the fragment, and routes
	 * messages to handleMessage below.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private int sleepTime = 3 * 1000;

	/**
	 * 小圆点
	 */
	private ViewPagerChangeIndicator mViewPagerChangeIndicator;
	/** 广告数据源 */
	private List<BannerUrl> mBannerDataSource = new ArrayList<BannerUrl>();
	/** 门禁 */
	private List<DoorEntity> mDoorList = new ArrayList<DoorEntity>();
	private GridViewEx mGridViewEx;
	private HomeAdapter mHomeAdapter;

	private HomeDoorAdapter mHomeDoorAdapter;

	private HomeBiz mHomeBiz;

	private RecyclerView mRecyclerView;

	private LinearLayoutManager linearLayoutManager;
	/** 显示用户应用密钥 */
	private TextView mApplicationKeyTv;

	/** 发送门禁公共类 */
	private SendMobilePushCommon common;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.home, container, false);
	}

	@Override
	protected void findView() {
		mApplicationKeyTv = (TextView) findViewById(R.id.application_key_tv);
		mApplicationKeyTv.setOnClickListener(this);

		mGridViewEx = (GridViewEx) findViewById(R.id.home_girdview);
		mViewPagerChangeIndicator = (ViewPagerChangeIndicator) findViewById(R.id.viewPager_indicator);
		mViewPager = (InfiniteLoopViewPager) findViewById(R.id.viewPager);
		mViewPager.setOnPageChangeListener(this);

		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// The hint arrow is hidden once the last door is visible and shown again
				// otherwise; mHomeDoorAdapter is only read at scroll time, after initialize has
				// created it.
				int mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

				findViewById(R.id.subscript_image).setVisibility((mLastVisibleItem == mHomeDoorAdapter.getItemCount() - 1) ? View.GONE : View.VISIBLE);
			}
		});

		// HomeBiz is created here so it already exists when initialize calls refreshUI.
		mHomeBiz = new HomeBiz();
		mHomeBiz.setListener(this);
	}

	@Override
	protected void initialize() {
		common = new SendMobilePushCommon();

		mHomeAdapter = new HomeAdapter(getActivity());
		mGridViewEx.setAdapter(mHomeAdapter);

		mHomeDoorAdapter = new HomeDoorAdapter(getActivity());
		mHomeDoorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
			@Override
			public void onItemClickListener(int position) {
				// position indexes mDoorList, the same list passed to the adapter in refreshDoor,
				// so the tapped cell and the opened door match.
				if (!CollectionUtil.isEmpty(mDoorList)) {
					DoorEntity mDoorEntity = mDoorList.get(position);

					Log.i("HomeFrament", "---------------开门--------------");
					common.openDoor(mDoorEntity);
				}
			}
		});
		mRecyclerView.setAdapter(mHomeDoorAdapter);

		// Requests are sent first; the cached doors and banners loaded below fill the screen until
		// responses replace them.
		refreshUI();
		String doorStr = DaoSharedPreferences.getInstance().getDoor();
		if (!TextUtils.isEmpty(doorStr)) {
			// A null parse result leaves mDoorList as the empty list it started as.
			DoorList list = GsonUtils.parse(doorStr, DoorList.class);
			if (list != null) {
				mDoorList = list.MachineList;
			}
		}
		refreshDoor();

		// The field is replaced with the stored banners; the pager and dots are built only when
		// that list is non-empty.
		mBannerDataSource = App.getInstance().getDao().getBannerList();
		if (!CollectionUtil.isEmpty(mBannerDataSource)) {
			mViewPagerChangeIndicator.setTotalSize(mBannerDataSource.size());
			InfiniteLoopViewPagerAdapter adapter = new InfiniteLoopViewPagerAdapter(new HomeBannerPageAdapter(getActivity(), mBannerDataSource));
			mViewPager.setAdapter(adapter);
			mViewPager.setInfinateAdapter(mHandler, adapter);
		}
	}

	private void refreshUI() {
		CommunityInfo info = App.getInstance().getDao().getSelectCommunity();
		if (info != null) {
			mHomeBiz.addRequestCode(HTTP_REQUEST_BANNER_CODE);
			mHomeBiz.getHomeBanner(info.communityID);

			mHomeBiz.addRequestCode(HTTP_REQUEST_DOOR_CODE);
			mHomeBiz.getMachineOfCommunity(info.communityID);

			// The message-count request is made without registering a request code.
			mHomeBiz.getMessage(info.communityID, DaoSharedPreferences.getInstance().getUid());
			
		} else {
			// With no selected community only banners are requested, using "-1" as the ID; doors
			// and message counts are not fetched.
			mHomeBiz.addRequestCode(HTTP_REQUEST_BANNER_CODE);
			mHomeBiz.getHomeBanner("-1");
		}

	}

	/**
	 * Chooses among three states: not logged in shows the login prompt, logged in but not normal
	 * asks the user to register, and otherwise shows the strip, with a notice only when there are
	 * no doors.
	 */
	private void refreshDoor() {
		if (!App.getInstance().isLogined()) {
			mApplicationKeyTv.setVisibility(View.VISIBLE);
			mApplicationKeyTv.setText(R.string.application_key);
			findViewById(R.id.subscript_image).setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);

		} else if (!App.getInstance().isLoginNormal()) {
			mApplicationKeyTv.setVisibility(View.VISIBLE);
			mApplicationKeyTv.setText("请到物业管理处登记");
			findViewById(R.id.subscript_image).setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.GONE);

		} else {
			mApplicationKeyTv.setVisibility(CollectionUtil.isEmpty(mDoorList) ? View.VISIBLE : View.GONE);
			if (CollectionUtil.isEmpty(mDoorList)) {
				mApplicationKeyTv.setText("您没有访问权限");
			}

			findViewById(R.id.subscript_image).setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}

		int width = App.getInstance().getScreenWidth();
		ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
		// Integer division comes first, so each door gets a third of the screen: a 1080 px screen
		// with 4 doors gives 360 * 4 = 1440 px, and zero doors gives width 0.
		params.width = width / 3 * mDoorList.size();
		mRecyclerView.setLayoutParams(params);
		mRecyclerView.requestLayout();

		mHomeDoorAdapter.setDataSource(mDoorList);
		// This overrides the visibility set in the branches above: the arrow shows only when there
		// are more than three doors.
		findViewById(R.id.subscript_image).setVisibility(mDoorList.size() > 3 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onReceiveBroadcast(int type) {
		super.onReceiveBroadcast(type);
		switch (type) {
		case BroadcastCode.BROADCAST_LOGIN_SUCC:
		case BroadcastCode.BROADCAST_CHANGE_COMMUNITY:
			// Doors are cleared and new data is requested for the new user or community.
			mDoorList.clear();
			refreshUI();
			refreshDoor();
			break;
		// On logout the door strip is redrawn empty before the banners are requested again.
		case BroadcastCode.BROADCAST_EXIT_LOGIN:
			if (mDoorList != null) {
				mDoorList.clear();
			}
			refreshDoor();
			refreshUI();
			break;
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.application_key_tv:
			// Taps only open the login screen when the user is logged out; in the other states the
			// text is informational.
			if (!App.getInstance().isLogined()) {
				startIntent(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager's unbounded position is folded onto a dot index, e.g. position 7 with 3
		// banners selects dot 1.
		mViewPagerChangeIndicator.setSelect(position % mBannerDataSource.size());
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Advances one page with animation and schedules the next step, but only while isRun is
		// true and isDown is false; otherwise the chain stops.
		case 0:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			if (InfiniteLoopViewPager.isRun && !InfiniteLoopViewPager.isDown) {
				mHandler.sendEmptyMessageDelayed(0, sleepTime);
			}
			break;
		// Re-arms the timer without moving the pager, under the same isRun/isDown condition.
		case 1:// 只刷新，不滚动
			if (InfiniteLoopViewPager.isRun && !InfiniteLoopViewPager.isDown) {
				mHandler.sendEmptyMessageDelayed(0, sleepTime);
			}
			break;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		InfiniteLoopViewPager.isRun = true;
		// Each resume starts one delayed chain; onPause removes every pending message, so chains
		// do not pile up across pause and resume.
		mHandler.sendEmptyMessageDelayed(0, sleepTime);
	}

	@Override
	public void onPause() {
		super.onPause();
		InfiniteLoopViewPager.isRun = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResponse(Object response, int responseCode, int requestCode) {
		if (isAdded()) {
			if (response instanceof BannerUrl[]) {
				BannerUrl[] banners = (BannerUrl[]) response;
				// An empty response keeps the shown banners, the current pager and the stored ones.
				if (banners.length > 0) {
					mBannerDataSource.clear();
					mBannerDataSource.addAll(Arrays.asList(banners));
					// The new banners are persisted so the next initialize can show them before
					// the network answers.
					App.getInstance().getDao().batchReplaceBanner(mBannerDataSource);
					mViewPagerChangeIndicator.setTotalSize(banners.length);
					InfiniteLoopViewPagerAdapter adapter = new InfiniteLoopViewPagerAdapter(new HomeBannerPageAdapter(getActivity(), mBannerDataSource));
					mViewPager.setAdapter(adapter);
					mViewPager.setInfinateAdapter(mHandler, adapter);
				}
			} else if (response instanceof DoorList) {
				DoorList doors = (DoorList) response;
				// The list is refilled in place so the adapter and the click handler keep sharing
				// it; the JSON is saved for the next start.
				mDoorList.clear();
				mDoorList.addAll(doors.MachineList);
				DaoSharedPreferences.getInstance().setDoor(GsonUtils.toJson(doors));
				refreshDoor();
			}else if(response instanceof SimpleMessage){
				SimpleMessage message = (SimpleMessage)response;
				// Both counts are saved to preferences, where the other tabs read the system
				// count; the home grid gets the estate count.
				DaoSharedPreferences.getInstance().setSystemMessageCount(message.SystemMessage);
				DaoSharedPreferences.getInstance().setEstateMessageCount(message.EstateMessage);
				mHomeAdapter.changeMessageCount(message.EstateMessage);
			}
		}
	}

	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
		if (isAdded()) {
			ToastUtil.show(getActivity(), msg);
		}
	}
}
