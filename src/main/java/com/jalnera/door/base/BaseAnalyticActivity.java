/*
 * Base activity that reports page visits on every resume and pause, but only when
 * AppConfig.PRODUCTION_MODEL is true. The page name is the simple name of the running subclass,
 * and the Umeng session and JPush lifecycle calls are made alongside it. The start and end calls
 * are split across onResume and onPause so that each start has a matching end.
 */
package com.jalnera.door.base;

import cn.jpush.android.api.JPushInterface;

import com.dorsarex.library.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.jalnera.door.constants.AppConfig;

/**
 * 友盟统计基类
 * 
 */
public abstract class BaseAnalyticActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // getClass returns the concrete subclass, so each screen is reported under its own name
        // without overriding anything.
        statisticsOnResume(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        statisticsOnPause(getClass());
    }

    protected void statisticsOnResume(Class<?> clazz) {
        if (AppConfig.PRODUCTION_MODEL) {
            MobclickAgent.onPageStart(clazz.getSimpleName());
            MobclickAgent.onResume(this);
            JPushInterface.onResume(this);
        }
    }

    protected void statisticsOnPause(Class<?> clazz) {
        if (AppConfig.PRODUCTION_MODEL) {
            MobclickAgent.onPageEnd(clazz.getSimpleName());
            MobclickAgent.onPause(this);
            JPushInterface.onPause(this);
        }
    }

}
