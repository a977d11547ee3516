/*
 * Displays a web page described by an IWebPageAble parcelable that arrives in the launching intent
 * under EXTRA_WEB_NAME, with the page title shown above a ProgressWebView.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.widget.TextView;

import com.dorsarex.library.utils.LogUtil;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.model.IWebPageAble;
import com.jalnera.door.widget.ProgressWebView;

public class WebActivity extends BaseAnalyticActivity {

    public static final String EXTRA_WEB_NAME = "extra:webName";

    /** Web控件 */
    private ProgressWebView mProgressWebView;
    /** 标题控件 */
    private TextView mTitleTv;
    /** 要显示的网页信息 */
    private IWebPageAble mIWebPageAble;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.web);
    }

    @Override
    protected void findView() {
        mProgressWebView = (ProgressWebView) findViewById(R.id.webView);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    protected void initialize() {
        Bundle resultBundle = getIntent().getExtras();
        // Without the extra there is nothing to show, so the screen closes at once.
        if (resultBundle != null && resultBundle.containsKey(EXTRA_WEB_NAME)) {
            mIWebPageAble = (IWebPageAble) resultBundle.getParcelable(EXTRA_WEB_NAME);
            LogUtil.info(getClass(), "mIWebPageAble.getUrl() = " + mIWebPageAble.getUrl());
            // Relies on findView having already set both views.
            mTitleTv.setText(mIWebPageAble.getTitle());
            mProgressWebView.loadUrl(mIWebPageAble.getUrl());
            // Exposes this activity to page scripts under the name download.
            mProgressWebView.addJavascriptInterface(this, "download");
        } else {
            finish();
        }
    }

}
