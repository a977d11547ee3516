/*
 * Shows the list of platform notices. initialize() requests them through NoticeBiz, and
 * onResponse() replaces the list contents and shows the empty view when there are none. Tapping a
 * notice opens WebActivity with that notice's detail URL. Failures only show the returned message
 * as a toast.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.adapter.PlatformNoticeAdapter;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.biz.HttpConstants;
import com.jalnera.door.biz.NoticeBiz;
import com.jalnera.door.model.PlatformNoticeEntity;
import com.jalnera.door.model.PlatformNoticeList;
import com.jalnera.door.model.WebEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：　平台公告
 */
public class PlatformNoticeActivity extends BaseAnalyticActivity implements OnHttpListener
        , AdapterView.OnItemClickListener {

    private ListView mListView;
    private PlatformNoticeAdapter mAdapter;
    /**
     * Backing list passed to the adapter; each reply clears and refills it.
     */
    private List<PlatformNoticeEntity> mDataSource = new ArrayList<PlatformNoticeEntity>();
    private View mEmptyView;
    private NoticeBiz mNoticeBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.platform_notice);
    }

    @Override
    protected void findView() {
        mEmptyView = findViewById(R.id.empty_view);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        mAdapter = new PlatformNoticeAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initialize() {
        mNoticeBiz = new NoticeBiz();
        mNoticeBiz.setListener(this);
        mNoticeBiz.getPlatformNotice();
    }

    @Override
    public void onResponse(Object response, int responseCode, int requestCode) {
        if (response instanceof PlatformNoticeList) {
            PlatformNoticeList responseData = (PlatformNoticeList) response;
            // Clearing first makes a reload replace the entries instead of appending them.
            mDataSource.clear();
            mDataSource.addAll(responseData.SystemList);
            mAdapter.setDataSource(mDataSource);
            mEmptyView.setVisibility(!CollectionUtil.isEmpty(mDataSource) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        ToastUtil.show(this, msg);
    }

    /**
     * One WebEntity is reused for every tap; its title and url are overwritten before each launch.
     */
    WebEntity entity = new WebEntity();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlatformNoticeEntity notice = (PlatformNoticeEntity) parent.getItemAtPosition(position);
        if (notice != null) {
            entity.title = getResources().getString(R.string.home_property_notice);
            // The detail URL is the fixed base with the notice ID appended.
            entity.url = HttpConstants.URL_PLATFORM_NOTICE_DETAIL + notice.ID;
            Bundle extras = new Bundle();
            extras.putParcelable(WebActivity.EXTRA_WEB_NAME, entity);
            startIntent(WebActivity.class, extras);
        }
    }
}
