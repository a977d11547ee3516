/*
 * Changes the logged-in user's password. It sends a verification code to the stored login phone,
 * then checks the old password, new password, confirmation and code fields and submits them
 * through AuthBiz. Both requests share one AuthBiz listener, so each call registers its request
 * code first and onResponse() branches on it. SendAuthCodeCommon drives the send button's
 * countdown text and enables the button again at zero.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CommonUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.biz.AuthBiz;
import com.jalnera.door.common.SendAuthCodeCommon;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.Code;

/**
 * 说明：　修改密码
 */
public class ModifyPasswordActivity extends BaseAnalyticActivity implements View.OnClickListener, OnHttpListener {
    private EditText mOldPasswordEt;
    private EditText mNewPasswordEt;
    private EditText mConfirmPwdEt;
    private EditText mSecurityCodeEt;
    private Button mSendCodeBtn, mSaveBtn;
    private SendAuthCodeCommon mSendAuthCodeCommon;
    private AuthBiz mAuthBiz;
    /**
     * Request codes that tell the save reply apart from the send-code reply in the shared
     * callbacks.
     */
    private final static int HTTP_REQUEST_CODE_SAVE = 1;
    private final static int HTTP_REQUEST_CODE_SEND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.modify_password);
    }

    @Override
    protected void findView() {
        mOldPasswordEt = (EditText) findViewById(R.id.old_password_et);
        mNewPasswordEt = (EditText) findViewById(R.id.password_et);
        mConfirmPwdEt = (EditText) findViewById(R.id.confrim_pwd_et);
        mSecurityCodeEt = (EditText) findViewById(R.id.security_code_et);
        mSendCodeBtn = (Button) findViewById(R.id.send_code_btn);
        mSendCodeBtn.setOnClickListener(this);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        mAuthBiz = new AuthBiz();
        mAuthBiz.setListener(this);
        // time is in milliseconds. For example, 45000 formats as 45 seconds, and 0 shows the
        // resend text and enables the button.
        mSendAuthCodeCommon = new SendAuthCodeCommon(new SendAuthCodeCommon.OnTimingChangeListener() {
            @Override
            public void onTimingChange(long time) {
                mSendCodeBtn.setText(time == 0 ? getString(R.string.again_send_code) : String.format(getString(R.string.format_seconds), time / 1000));
                if (time == 0) {
                    mSendCodeBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                submit();
                break;
            case R.id.send_code_btn:
                sendCode();
                break;
        }
    }

    private void sendCode() {
        // The phone number comes from the stored login name, not from an input field.
        String phone = DaoSharedPreferences.getInstance().getLoginName();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, R.string.hint_enter_login_phone);
            return;
        }
        if (!CommonUtil.isMobile(phone)) {
            ToastUtil.show(this, R.string.please_enter_succ_phone);
            return;
        }
        // The button is disabled and the countdown started before the request, so repeated taps
        // cannot send again; the countdown keeps running even if the request fails.
        mSendCodeBtn.setEnabled(false);
        mSendAuthCodeCommon.startCountdown();
        // Registered before getCode() so the reply arrives with HTTP_REQUEST_CODE_SEND.
        mAuthBiz.addRequestCode(HTTP_REQUEST_CODE_SEND);
        mAuthBiz.getCode(phone);
    }

    /**
     * 提交修改密码
     */
    public void submit() {
        // The phone is not checked here, unlike in sendCode().
        String phone = DaoSharedPreferences.getInstance().getLoginName();
        String oldPassword = mOldPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show(this, R.string.hint_old_password);
            return;
        }
        // The new password is only checked for being non-empty.
        String password = mNewPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.hint_enter_login_pwd);
            return;
        }
        String confirmPassword = mConfirmPwdEt.getText().toString().trim();
        // Compares the trimmed values, so "abc " and "abc" match, while an empty confirmation
        // fails when a password was entered.
        if (!password.equals(confirmPassword)) {
            ToastUtil.show(this, R.string.hint_enter_comfrim_pwd);
            return;
        }

        String securityCode = mSecurityCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(securityCode)) {
            ToastUtil.show(this, R.string.hint_security_code);
            return;
        }
        // The save button stays disabled until onResponse or onFailure re-enables it.
        mSaveBtn.setEnabled(false);
        mAuthBiz.addRequestCode(HTTP_REQUEST_CODE_SAVE);
        // confirmPassword equals password at this point, so either could be sent.
        mAuthBiz.modifyPassword(phone, oldPassword, confirmPassword, securityCode);
    }

    @Override
    public void onResponse(Object response, int responseCode, int requestCode) {
        // A save reply re-enables the button, shows success and closes the screen; a send reply
        // only toasts when it is a Code.
        if (requestCode == HTTP_REQUEST_CODE_SAVE) {
            mSaveBtn.setEnabled(true);
            ToastUtil.show(this, R.string.succ_modify_password);
            finish();
        } else if (requestCode == HTTP_REQUEST_CODE_SEND && response instanceof Code) {
            ToastUtil.show(this, R.string.succ_send_code);
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        // Any failure, for save or send-code, re-enables save and shows the returned message.
        mSaveBtn.setEnabled(true);
        ToastUtil.show(this, msg);
    }
}
