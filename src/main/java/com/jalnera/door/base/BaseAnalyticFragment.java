/*
 * Base for the app's fragments: the framework's onCreateView is final, so subclasses build their
 * view in the four-argument onCreateView, which receives the class's simple name as a tag. The
 * root view is stored before findView() runs, and findViewById searches only inside it. The
 * receiver from BaseUtils passes on only codes below BaseUtils.LOADING. In production builds,
 * onResume and onPause report page start and end to the analytics agent under the same simple
 * name.
 */
package com.jalnera.door.base;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsarex.library.activity.BaseUtils;
import com.jalnera.door.constants.AppConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment form of the base activities: onCreateView(.., String), then findView(), then
 * initialize(); the app's broadcasts reach onReceiveBroadcast while the view lives.
 */
public abstract class BaseAnalyticFragment extends Fragment {

    private View mRootView;
    private BroadcastReceiver mReceiver;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored first because findView() and initialize() reach views through findViewById, which
        // reads mRootView.
        mRootView = onCreateView(inflater, container, savedInstanceState, getClass().getSimpleName());
        findView();
        initialize();
        mReceiver = BaseUtils.register(getActivity(), new BaseUtils.OnBroadcastListener() {
            @Override
            public void onBroadcast(int code, boolean state) {
                if (code < BaseUtils.LOADING) {
                    onReceiveBroadcast(code);
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each created view unregisters exactly
        // the receiver it registered; getActivity() must still be non-null here.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            String tag);

    protected abstract void findView();

    protected abstract void initialize();

    protected void onReceiveBroadcast(int action) {
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void startIntent(Class<?> cls) {
        startIntent(cls, null);
    }

    public void startIntent(Class<?> cls, Bundle extras) {
        BaseUtils.startIntent(getActivity(), cls, extras);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same name, so the analytics agent can
        // pair them into one page visit.
        if (AppConfig.PRODUCTION_MODEL) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.PRODUCTION_MODEL) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }
}
