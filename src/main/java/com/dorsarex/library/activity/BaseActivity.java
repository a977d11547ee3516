/*
 * Template base screen. onCreate runs the subclass setup in a fixed order, then registers a
 * receiver on the app's shared broadcast channel that feeds codes into onBroadcast.
 * BaseUtils.handle answers the exit and loading codes using this screen's dialog and resumed flag,
 * and every other code reaches onReceiveBroadcast. The receiver lives from the end of onCreate
 * until onDestroy.
 */
package com.dorsarex.library.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Runs onCreate(Bundle, String), then findView(), then initialize(), and passes the app's
 * broadcasts to onReceiveBroadcast while the screen lives.
 */
public abstract class BaseActivity extends FragmentActivity implements BaseUtils.OnBroadcastListener {

    private BroadcastReceiver mReceiver;
    private ProgressDialog mLoading;
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the subclass hooks, so the dialog exists whenever handle or onDestroy
        // reaches it.
        mLoading = new ProgressDialog(this);
        // The subclass hook has to set the content view, because findView runs next and looks
        // views up.
        onCreate(savedInstanceState, getClass().getSimpleName());
        findView();
        initialize();
        // Registered last, so no broadcast arrives before the views are found and initialized.
        mReceiver = BaseUtils.register(this, this);
    }

    protected abstract void onCreate(Bundle savedInstanceState, String tag);

    protected abstract void findView();

    protected abstract void initialize();

    protected void onReceiveBroadcast(int action) {
    }

    @Override
    public void onBroadcast(int code, boolean state) {
        if (!BaseUtils.handle(this, mLoading, mResumed, code, state)) {
            onReceiveBroadcast(code);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog may be shown only while this flag is true, which is between onResume
        // and onPause.
        mResumed = true;
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the receiver registered in onCreate so it does not outlive the screen.
        unregisterReceiver(mReceiver);
        mLoading.dismiss();
        super.onDestroy();
    }

    public void startIntent(Class<?> cls) {
        startIntent(cls, null);
    }

    public void startIntent(Class<?> cls, Bundle extras) {
        BaseUtils.startIntent(this, cls, extras);
    }

    public void sendBroadcast(int code) {
        BaseUtils.sendBroadcast(this, code);
    }
}
