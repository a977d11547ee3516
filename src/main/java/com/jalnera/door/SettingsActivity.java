/*
 * Shows the settings menu, which opens the ring choice or password change screens, checks for a
 * new app version through AuthBiz, and handles logout. The version check is asynchronous: the
 * click only starts the request, and the reply arrives in onResponse. There it either reports that
 * no update is needed or hands the version info to VersionCommon.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.view.View;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.biz.AuthBiz;
import com.jalnera.door.common.VersionCommon;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.VersionInfo;

/**
 * 设置界面
 * 
 */
public class SettingsActivity extends BaseAnalyticActivity implements View.OnClickListener, OnHttpListener {

    /** 认证业务逻辑类 */
    private AuthBiz mAuthBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.settings);
    }

    @Override
    protected void findView() {
        findViewById(R.id.update_password_btn).setOnClickListener(this);
        findViewById(R.id.exit_login_btn).setOnClickListener(this);
        // The logout button gets a listener but is hidden, so its listener only fires if the
        // button is made visible again.
        findViewById(R.id.exit_login_btn).setVisibility(View.GONE);
        findViewById(R.id.check_version_btn).setOnClickListener(this);
        findViewById(R.id.choose_ring_btn).setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        mAuthBiz = new AuthBiz();
        mAuthBiz.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_ring_btn:
                startIntent(ChooseRingActivity.class);
                break;
            case R.id.update_password_btn:
                startIntent(ModifyPasswordActivity.class);
                break;
            case R.id.check_version_btn:
                // The result comes back through onResponse; no request code is set here, so
                // replies are told apart by their type.
                mAuthBiz.getVersionInfo();
                break;
            case R.id.exit_login_btn:
                // Clearing the stored user with null logs out, and RESULT_OK lets the launching
                // screen react to the logout.
                DaoSharedPreferences.getInstance().changeUser(null);
                ToastUtil.show(this, R.string.succ_exit_login);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onResponse(Object result, int code, int requestCode) {
        // Only VersionInfo results are handled; any other result is ignored.
        if (result instanceof VersionInfo) {
            VersionInfo versionInfo = (VersionInfo) result;
            // checkNeedUpdate decides between the no-update toast and starting the update.
            if (!VersionCommon.checkNeedUpdate(this, versionInfo)) {
                ToastUtil.show(this, R.string.not_need_update_warn);
            } else {
                VersionCommon.executeUpdate(this, versionInfo);
            }
        }

    }

    @Override
    public void onFailure(String msg, int code, int requestCode) {
        ToastUtil.show(this, msg);
    }

}
