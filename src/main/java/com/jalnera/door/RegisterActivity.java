/*
 * Runs the sign-up screen: it validates the phone, account name, password pair and verification
 * code, then asks AuthBiz either to send a code or to register. Each request is tagged with
 * addRequestCode just before it is sent, so the shared onResponse and onFailure callbacks can tell
 * which call finished. Sending a code starts a countdown in SendAuthCodeCommon and locks the send
 * button until the countdown reports zero. Registering disables the register button until a reply
 * arrives, and a successful registration closes the screen.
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

/**
 * 注册界面实现
 */
public class RegisterActivity extends BaseAnalyticActivity implements View.OnClickListener, OnHttpListener {
    /**
     * Tags passed to AuthBiz.addRequestCode before each request and matched in onResponse, so the
     * two values must stay distinct.
     */
    private static final int HTTP_REQUEST_CODE_REGISTER = 1;
    private static final int HTTP_REQUEST_CODE_SEND = 2;
    /** 发送验证码按钮 */
    private Button mSendCodeBtn;
    /** 手机号文本输入框 */
    private EditText mPhoneEt;
    /** 账号名称文本输入框 */
    private EditText mAccountNameEt;
    /** 密码文本输入框 */
    private EditText mPasswordEt;
    /** 确认密码文本输入框 */
    private EditText mConfirmPasswordEt;
    /** 验证码文本输入框 */
    private EditText mSecurityCodeEt;
    /** 注册按钮 */
    private Button mRegisterBtn;

    /** 认证业务逻辑类 */
    private AuthBiz mAuthBiz;

    /**
     * Drives the resend countdown, and its listener rewrites the send button text on each tick.
     */
    private SendAuthCodeCommon mSendAuthCodeCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        // Inflates the layout whose ids findView looks up.
        setContentView(R.layout.register);
    }

    @Override
    protected void findView() {
        mSendCodeBtn = (Button) findViewById(R.id.send_code_btn);
        mSendCodeBtn.setOnClickListener(this);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mAccountNameEt = (EditText) findViewById(R.id.account_name_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mConfirmPasswordEt = (EditText) findViewById(R.id.confrim_pwd_et);
        mSecurityCodeEt = (EditText) findViewById(R.id.security_code_et);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        // Registering this activity as the listener routes every AuthBiz reply to onResponse or
        // onFailure below.
        mAuthBiz = new AuthBiz();
        mAuthBiz.setListener(this);
        mSendAuthCodeCommon = new SendAuthCodeCommon(new SendAuthCodeCommon.OnTimingChangeListener() {

            @Override
            public void onTimingChange(long millisUntilFinished) {
                // Shows whole seconds left, e.g. 59500 ms becomes 59 through integer division, and
                // switches to the resend label once the countdown reports 0.
                mSendCodeBtn.setText(millisUntilFinished == 0 ? getString(R.string.again_send_code) : String.format(getString(R.string.format_seconds), millisUntilFinished / 1000));
                if (millisUntilFinished == 0) {
                    // Only the zero tick unlocks the button that sendCode locked.
                    mSendCodeBtn.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code_btn:
                // Clicks while a countdown is running are ignored, because isTryAgain gates any
                // new request.
                if (mSendAuthCodeCommon.isTryAgain()) {
                    sendCode();
                }
                break;
            case R.id.register_btn:
                submit();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        String phoneNumber = mPhoneEt.getText().toString().trim();
        // An empty number and a malformed number each get their own toast, and no request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(this, R.string.hint_enter_login_phone);
        } else if (!CommonUtil.isMobile(phoneNumber)) {
            ToastUtil.show(this, R.string.please_enter_succ_phone);
        } else {
            // The countdown and the button lock start before the request goes out, whatever its
            // result.
            mSendAuthCodeCommon.startCountdown();
            mSendCodeBtn.setClickable(false);
            // The tag must be set before getCode so that onResponse recognises the reply as a code
            // send.
            mAuthBiz.addRequestCode(HTTP_REQUEST_CODE_SEND);
            mAuthBiz.getCode(phoneNumber);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in the order phone, account name, password, confirmation, code; the first
        // check that fails shows its toast and stops the rest.
        String phoneNumber = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(this, R.string.hint_enter_login_phone);
        } else if (!CommonUtil.isMobile(phoneNumber)) {
            ToastUtil.show(this, R.string.please_enter_succ_phone);
        } else {
            String accountName = mAccountNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(accountName)) {
                ToastUtil.show(this, R.string.hint_enter_account_name);
            } else {
                String password = mPasswordEt.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, R.string.hint_enter_login_pwd);
                } else {
                    String confirmPassword = mConfirmPasswordEt.getText().toString().trim();
                    // A confirmation that does not match is rejected here, including an empty one
                    // against a non-empty password; emptiness of the password itself was checked
                    // above.
                    if (!password.equals(confirmPassword)) {
                        ToastUtil.show(this, R.string.hint_enter_comfrim_pwd);
                    } else {
                        String securityCode = mSecurityCodeEt.getText().toString().trim();
                        if (TextUtils.isEmpty(securityCode)) {
                            ToastUtil.show(this, R.string.hint_security_code);
                        } else {
                            // Disabled to block duplicate submits, and onResponse or onFailure
                            // turns it back on.
                            mRegisterBtn.setEnabled(false);
                            mAuthBiz.addRequestCode(HTTP_REQUEST_CODE_REGISTER);
                            // confirmPassword is passed, and at this point it equals password.
                            mAuthBiz.doRegister(phoneNumber, accountName, confirmPassword, securityCode);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(Object result, int code, int requestCode) {
        // Registration success closes the screen; a code-send success only shows a toast, since
        // the countdown is already running.
        if (requestCode == HTTP_REQUEST_CODE_REGISTER) {
            mRegisterBtn.setEnabled(true);
            ToastUtil.show(this, R.string.success_register);
            finish();
        } else if (requestCode == HTTP_REQUEST_CODE_SEND) {
            ToastUtil.show(this, R.string.succ_send_code);
        }
    }

    @Override
    public void onFailure(String msg, int code, int requestCode) {
        // A failure of either request re-enables the register button and shows the message it was
        // given.
        mRegisterBtn.setEnabled(true);
        ToastUtil.show(this, msg);
    }

}
