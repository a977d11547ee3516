/*
 * Resets a password in two steps: requesting a verification code for a phone number, then sending
 * the phone, the new password and the code. Both requests go through one AuthBiz, whose listener
 * is this activity. Each call is tagged with a request code so that onResponse can tell the
 * outcomes apart. A countdown drives the label and clickability of the send-code button.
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
import com.jalnera.door.model.Code;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseAnalyticActivity implements View.OnClickListener,
		OnHttpListener {

	private EditText mPhoneEt;
	private EditText mSecurityCodeEt;
	private EditText mPasswordEt;
	private EditText mConfirmPasswordEt;
	private Button mSendCodeBtn;
	private Button mSaveBtn;

	private SendAuthCodeCommon mSendAuthCodeCommon;

	private AuthBiz mAuthBiz;

	/**
	 * Each request code is registered with addRequestCode just before its request and comes back
	 * as requestCode in the callbacks.
	 */
	private static final int HTTP_REQUEST_CODE_SAVE = 1;
	private static final int HTTP_REQUEST_CODE_SEND = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.forgot_password);
	}

	@Override
	protected void findView() {
		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mSaveBtn.setOnClickListener(this);
		mSendCodeBtn = (Button) findViewById(R.id.send_code_btn);
		mSendCodeBtn.setOnClickListener(this);
		mSecurityCodeEt = (EditText) findViewById(R.id.security_code_et);
		mPhoneEt = (EditText) findViewById(R.id.phone_et);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		mConfirmPasswordEt = (EditText) findViewById(R.id.confrim_pwd_et);
	}

	@Override
	protected void initialize() {
		mAuthBiz = new AuthBiz();
		mAuthBiz.setListener(this);

		mSendAuthCodeCommon = new SendAuthCodeCommon(
				new SendAuthCodeCommon.OnTimingChangeListener() {
					@Override
					public void onTimingChange(long milliseconds) {
						// Integer division turns the remaining milliseconds into whole seconds, so
						// 59000 shows 59 and 999 shows 0. At exactly zero the label switches to
						// the resend text and the button becomes clickable again.
						mSendCodeBtn.setText(milliseconds == 0 ? getString(R.string.again_send_code)
								: String.format(getString(R.string.format_seconds), milliseconds / 1000));
						if (milliseconds == 0) {
							mSendCodeBtn.setClickable(true);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_code_btn :
				sendCode();
				break;
			case R.id.save_btn :
				submit();
				break;
		}
	}

	/**
	 * Fields are checked in this order: phone present, phone format, password present, passwords
	 * match, code present. The first failure shows its message and stops.
	 */
	private void submit() {
		String phone = mPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, R.string.hint_enter_login_phone);
			return;
		}
		if (!CommonUtil.isMobile(phone)) {
			ToastUtil.show(this, R.string.please_enter_succ_phone);
			return;
		}
		String password = mPasswordEt.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, R.string.hint_enter_login_pwd);
			return;
		}
		String confirmPassword = mConfirmPasswordEt.getText().toString().trim();
		// Both values are trimmed before comparing, so "abc " and "abc" count as a match.
		if (!password.equals(confirmPassword)) {
			ToastUtil.show(this, R.string.hint_enter_comfrim_pwd);
			return;
		}
		String securityCode = mSecurityCodeEt.getText().toString().trim();
		if (TextUtils.isEmpty(securityCode)) {
			ToastUtil.show(this, R.string.hint_security_code);
			return;
		}
		// Save stays disabled until onResponse or onFailure re-enables it, which blocks a second
		// submit while one is pending.
		mSaveBtn.setEnabled(false);
		mAuthBiz.addRequestCode(HTTP_REQUEST_CODE_SAVE);
		// The confirmed password is sent, and at this point it is equal to password.
		mAuthBiz.forgotPassword(phone, confirmPassword, securityCode);
	}

	private void sendCode() {
		String phone = mPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, R.string.hint_enter_login_phone);
			return;
		}
		if (!CommonUtil.isMobile(phone)) {
			ToastUtil.show(this, R.string.please_enter_succ_phone);
			return;
		}
		// The countdown starts and the button is locked before the server replies. A failed send
		// does not unlock it; only the countdown reaching zero does.
		mSendAuthCodeCommon.startCountdown();
		mSendCodeBtn.setClickable(false);
		mAuthBiz.addRequestCode(HTTP_REQUEST_CODE_SEND);
		mAuthBiz.getCode(phone);
	}

	@Override
	public void onResponse(Object o, int responseCode, int requestCode) {
		// A save success finishes the screen without checking the response type.
		if (requestCode == HTTP_REQUEST_CODE_SAVE) {
			mSaveBtn.setEnabled(true);
			ToastUtil.show(this, R.string.succ_modify_password);
			finish();
		} else if (requestCode == HTTP_REQUEST_CODE_SEND) {
			if (o instanceof Code) {
				ToastUtil.show(this, R.string.succ_send_code);
			}
		}
	}

	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
		// Save is re-enabled for any failure, including a failed code send.
		mSaveBtn.setEnabled(true);
		ToastUtil.show(this, msg);
	}

}
