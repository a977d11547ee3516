/*
 * Fragment-activity counterpart of the analytics base. It reports a page start on resume and a
 * page end on pause, named after the running subclass, and forwards the same lifecycle points to
 * JPush. All of this happens only when AppConfig.PRODUCTION_MODEL is true.
 */
package com.jalnera.door.base;

import cn.jpush.android.api.JPushInterface;

import com.dorsarex.library.activity.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.jalnera.door.constants.AppConfig;

public abstract class BaseAnalyticFragmentActivity extends BaseFragmentActivity {

	/**
	 * These are protected, so a subclass can call them with a different class to report the page
	 * under another name.
	 */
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

	@Override
	protected void onResume() {
		super.onResume();
		statisticsOnResume(getClass());
	}

	@Override
	protected void onPause() {
		super.onPause();
		statisticsOnPause(getClass());
	}

}
