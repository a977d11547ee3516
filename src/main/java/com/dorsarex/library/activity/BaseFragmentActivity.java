package com.dorsarex.library.activity;

/**
 * A BaseActivity that can leave the app: requestExit() closes every base activity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /** Set by the first back press; a second one while it is set exits. */
    protected boolean isExit;

    public void requestExit() {
        sendBroadcast(BaseUtils.EXIT);
    }
}
