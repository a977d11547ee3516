/*
 * Logs a user in with a phone number and password, then stores the returned user, the login name,
 * the SIP entries and the community list in local storage. The login mode is normal when the user
 * has communities and tourist otherwise. It ends by broadcasting login success and closing. Links
 * open the register and forgot-password screens.
 */
package com.jalnera.door;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.CommonUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticActivity;
import com.jalnera.door.biz.AuthBiz;
import com.jalnera.door.constants.BroadcastCode;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.LoginEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 登录
 */
public class LoginActivity extends BaseAnalyticActivity implements View.OnClickListener,
		OnHttpListener {

	private EditText mUserNameEt;
	private EditText mPasswordEt;

	private AuthBiz mAuthBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.login);
	}

	@Override
	protected void findView() {
		findViewById(R.id.login_btn).setOnClickListener(this);
		mUserNameEt = (EditText) findViewById(R.id.phone_et);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		findViewById(R.id.register_tv).setOnClickListener(this);
		findViewById(R.id.forgot_password_tv).setOnClickListener(this);
	}

	@Override
	protected void initialize() {
		mAuthBiz = new AuthBiz();
		mAuthBiz.setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgot_password_tv :
				startIntent(ForgotPasswordActivity.class);
				break;
			case R.id.register_tv :
				startIntent(RegisterActivity.class);
				break;
			case R.id.login_btn :
				submit();
				break;
		}
	}

	/**
	 * Kept as a field so onResponse can store the name that was typed when submit ran.
	 */
	private String username;

	/**
	 * Checks run in this order: phone present, phone format, password present. Each failure shows
	 * its message and returns without a request.
	 */
	private void submit() {
		username = mUserNameEt.getText().toString().trim();
		String password = mPasswordEt.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(this, R.string.hint_enter_login_phone);
			return;
		}
		if (!CommonUtil.isMobile(username)) {
			ToastUtil.show(this, R.string.please_enter_succ_phone);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, R.string.hint_enter_login_pwd);
			return;
		}
		// No request code is set, so onResponse picks its branch by the response type alone.
		mAuthBiz.login(username, password);
	}

	@Override
	public void onResponse(Object o, int responseCode, int requestCode) {
		if (o instanceof LoginEntity) {
			LoginEntity login = (LoginEntity) o;
			ToastUtil.show(this, R.string.login_success);
			
			DaoSharedPreferences.getInstance().changeUser(login.user);
			DaoSharedPreferences.getInstance().setLoginName(username);

			//sip 号码存入 SharedPreferences
			List<CommunityInfo> managerUserInfo  = login.user.managerUserInfo;
			// A set, so duplicate entries collapse into one.
			Set<String> setSips = new HashSet<>();
			// The first comma-separated SIP entry is skipped, and entry i is paired with community
			// i-1. A sip value of "a,b,c" gives "b,house0,name0" and "c,house1,name1".
			String[] sips = login.user.sip.split(",");
			for (int i = 1; i < sips.length; i++) {
				CommunityInfo communityInfo = managerUserInfo.get(i - 1);
				String houseId = communityInfo.houseID;
				String name = communityInfo.comunity.communityName;
				setSips.add(sips[i] + "," + houseId + "," + name);
			}

			DaoSharedPreferences.getInstance().setSips(setSips);

			// A non-empty community list is saved to the database with normal mode; an empty or
			// null list sets tourist mode instead.
			if(!CollectionUtil.isEmpty(login.user.managerUserInfo)){
				App.getInstance().getDao().batchReplaceCommunity(login.user.managerUserInfo);
				DaoSharedPreferences.getInstance().setLoginModel(DaoSharedPreferences.LOGIN_NORMAL);
			}else{
				DaoSharedPreferences.getInstance().setLoginModel(DaoSharedPreferences.LOGIN_TOURIST);
			}

			// The broadcast is sent before finish, so other screens learn of the login as this one
			// closes.
			sendBroadcast(BroadcastCode.BROADCAST_LOGIN_SUCC);
			finish();
			return;
		}
	}
	
	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
		ToastUtil.show(this, msg);
	}

}
