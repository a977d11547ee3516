/*
 * Runs the app's main screen: four bottom tabs that swap fragments in one container, a
 * login/logout button and a label with the selected community name. Creation starts SipService,
 * and initialize() shows the home tab, starts JPush, syncs the login label and asks AuthBiz for
 * version info, whose reply goes to VersionCommon in onResponse. The views found in findView() are
 * used by initialize() and replaceView(), so they must be looked up first. Broadcasts for login
 * success or a community change refresh the login label, and onResume() forwards the user to a
 * call screen when a Linphone call exists.
 */
package com.jalnera.door;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.app.App;
import com.jalnera.door.base.BaseAnalyticFragmentActivity;
import com.jalnera.door.biz.AuthBiz;
import com.jalnera.door.common.ChooseCommunityCommon;
import com.jalnera.door.common.VersionCommon;
import com.jalnera.door.constants.BroadcastCode;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.fragment.FacilitatePeopleFragment;
import com.jalnera.door.fragment.HomeFragment;
import com.jalnera.door.fragment.MeFragment;
import com.jalnera.door.fragment.PropertyEstateFragment;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.VersionInfo;
import com.jalnera.door.service.SipService;

import org.linphone.core.LinphoneCall;
import org.linphone.mediastream.Log;

public class MainActivity extends BaseAnalyticFragmentActivity implements View.OnClickListener, OnHttpListener {

    /**
     * 首页
     */
    public static final int TAB_HOME = 0;
    /**
     * 周边
     */
    private static final int TAB_PEOPLE = 1;
    /**
     * 我的
     */
    private static final int TAB_ME = 2;
    /**
     * 物业缴费
     */
    private static final int TAB_PROPERTY = 3;
    /**
     * The selected state of these buttons marks the current tab; replaceView() clears all four and
     * then selects one.
     */
    private Button mPropertyBtn, mMeBtn, mHomeBtn;
    public Button mPeopleBtn;
    private Button mLoginBtn;
    private TextView mCommunityNameTv;
    /**
     * Last community name shown, passed to the chooser to mark the current pick; it is not cleared
     * when the label is hidden on logout.
     */
    private String mCommunityName;
    /**
     * Each tab fragment is created on its first visit and then only hidden or shown, so it keeps
     * its state between switches.
     */
    private HomeFragment mHomeFragment;
    private PropertyEstateFragment mPropertyFragment;
    private FacilitatePeopleFragment mPeopleFragment;
    private MeFragment mMeFragment;
    /**
     * Used for the version check; replies come back through onResponse/onFailure because this
     * activity is set as its listener.
     */
    private AuthBiz mAuthBiz;
    /**
     * Built on the first tap of the community label and reused after that.
     */
    private ChooseCommunityCommon mChooseCommunityCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        // The layout has to be set before findView() looks up its ids.
        setContentView(R.layout.main);
        // Runs on every creation; starting a service that is already running does not create a
        // second instance.
        Intent intent = new Intent(this, SipService.class);
        this.startService(intent);
    }

    @Override
    protected void findView() {
        mPropertyBtn = (Button) findViewById(R.id.property_rb);
        mPeopleBtn = (Button) findViewById(R.id.nearby_rb);
        mMeBtn = (Button) findViewById(R.id.center_rb);
        mHomeBtn = (Button) findViewById(R.id.home_rb);
        // All four tabs share one listener that maps the view id to a tab code.
        mPropertyBtn.setOnClickListener(mMainBottomBtnClick);
        mPeopleBtn.setOnClickListener(mMainBottomBtnClick);
        mMeBtn.setOnClickListener(mMainBottomBtnClick);
        mHomeBtn.setOnClickListener(mMainBottomBtnClick);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        // The login button and community label are handled by this activity's own onClick().
        mLoginBtn.setOnClickListener(this);
        mCommunityNameTv = (TextView) findViewById(R.id.community_name_tv);
        mCommunityNameTv.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        // Home opens first because it is the only tab allowed without login, so startup never
        // redirects to the login screen.
        replaceView(TAB_HOME);
        initJPush();
        refreshLoginState();
        mAuthBiz = new AuthBiz();
        mAuthBiz.setListener(this);
        // The listener is set just before, so the version reply can reach onResponse().
        checkVersion();
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        mAuthBiz.getVersionInfo();
    }

    @Override
    protected void onReceiveBroadcast(int action) {
        super.onReceiveBroadcast(action);
        switch (action) {
            // Login success and community change fall through to the same handling.
            case BroadcastCode.BROADCAST_LOGIN_SUCC:
            case BroadcastCode.BROADCAST_CHANGE_COMMUNITY:
                // Starts LinphoneService only when it is not ready, then updates the button text
                // and community label.
                if (!LinphoneService.isReady()) {
                    startService(new Intent(this, LinphoneService.class));
                }
                refreshLoginState();
                break;
        }
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // Shows "exit login" when logged in, otherwise "login".
        mLoginBtn.setText(App.getInstance().isLogined() ? R.string.exit_login : R.string.login);
        CommunityInfo item = App.getInstance().getDao().getSelectCommunity();
        // The label is visible only when logged in and a community is selected; a stored community
        // while logged out still updates the text but stays GONE.
        mCommunityNameTv.setVisibility(App.getInstance().isLogined() && item != null ? View.VISIBLE : View.GONE);
        // With no selected community, the old text and mCommunityName are left as they were.
        if (item != null) {
            mCommunityNameTv.setText(item.name);
            mCommunityName = item.name;
        }
    }

    private void initJPush() {
        // JPush logging follows the app's debug flag.
        JPushInterface.setDebugMode(App.getInstance().isDebugModel()); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
    }

    /**
     * 监听到返回键时执行操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 将操作内容包含在switch语句块中就可以了
        switch (keyCode) {
            // Two-press exit: the first press shows a toast and arms isExit for 3 seconds; a
            // second press within that window calls requestExit(), after which isExit resets.
            case KeyEvent.KEYCODE_BACK:
                // 返回键操作
                if (!isExit) {
                    ToastUtil.show(this, R.string.sys_exit);
                    isExit = true;
                    // Only the 3000 ms total matters; the 1000 ms ticks do nothing.
                    new CountDownTimer(3000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            isExit = false;
                        }
                    }.start();
                } else {
                    requestExit();
                }
                break;
            default:
                // Other keys go to the default handling; the back key is always consumed by
                // returning true.
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.i("-----onDestroy------");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("--------onResume----------");
        // Only the first call in the list is checked.
        if (LinphoneManager.isInstanciated() && LinphoneManager.getLc().getCalls().length > 0) {
            LinphoneCall call = LinphoneManager.getLc().getCalls()[0];
            LinphoneCall.State callState = call.getState();

            // An unanswered incoming call opens IncomingCallActivity; otherwise InCallActivity
            // opens with VideoEnabled taken from the call's current params. Each screen gets the
            // remote user name as "sip".
            if (callState == LinphoneCall.State.IncomingReceived) {
                Intent intent = new Intent(this, IncomingCallActivity.class);
                intent.putExtra("VideoEnabled", false);//没有视频
                intent.putExtra("sip", call.getRemoteAddress().getUserName());
                startActivity(intent);
            } else if (call.getCurrentParamsCopy().getVideoEnabled()) {
                Intent intent = new Intent(this, InCallActivity.class);
                intent.putExtra("VideoEnabled", true);
                intent.putExtra("sip", call.getRemoteAddress().getUserName());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, InCallActivity.class);
                intent.putExtra("VideoEnabled", false);//没有视频
                intent.putExtra("sip", call.getRemoteAddress().getUserName());
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onStop() {
        Log.i("--------onStop----------");
        super.onStop();
    }

    /**
     * Fragment currently shown; null until the first replaceView() call.
     */
    private Fragment mFragment = null;

    /**
     * 底部按钮点击监听器
     */
    View.OnClickListener mMainBottomBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_rb:
                    replaceView(TAB_HOME);
                    break;
                case R.id.property_rb:
                    replaceView(TAB_PROPERTY);
                    break;
                case R.id.nearby_rb:
                    replaceView(TAB_PEOPLE);
                    break;
                case R.id.center_rb:
                    replaceView(TAB_ME);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 切换fragment
     */
    public synchronized void replaceView(int id) {
        // The transaction is begun before the access checks, and the early returns leave it
        // uncommitted.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Home is always allowed and other tabs need login. The people tab also needs
        // isLoginNormal(): a logged-in user without it gets a toast, and the current tab stays. A
        // logged-out user is sent to LoginActivity instead.
        if (id == TAB_HOME || App.getInstance().isLogined()) {
            if (id == TAB_PEOPLE && !App.getInstance().isLoginNormal()) {
                ToastUtil.show(MainActivity.this, R.string.do_not_have_access);
                return;
            }
        } else {
            startIntent(LoginActivity.class);
            return;
        }
        // The current fragment is hidden first so only one fragment is visible in the container.
        if (mFragment != null) {
            ft.hide(mFragment);
        }
        mHomeBtn.setSelected(false);
        mMeBtn.setSelected(false);
        mPeopleBtn.setSelected(false);
        mPropertyBtn.setSelected(false);
        switch (id) {
            case TAB_HOME:
                mHomeBtn.setSelected(true);
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    ft.add(R.id.frameLayout, mHomeFragment);
                }
                mFragment = mHomeFragment;
                break;
            case TAB_PEOPLE:
                mPeopleBtn.setSelected(true);
                if (mPeopleFragment == null) {
                    mPeopleFragment = new FacilitatePeopleFragment();
                    ft.add(R.id.frameLayout, mPeopleFragment);
                } else {
                    // Unlike the other tabs, an existing people fragment is refreshed on every
                    // revisit.
                    mPeopleFragment.refreshUI();
                }
                mFragment = mPeopleFragment;
                break;
            case TAB_ME:
                mMeBtn.setSelected(true);
                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    ft.add(R.id.frameLayout, mMeFragment);
                }
                mFragment = mMeFragment;
                break;
            case TAB_PROPERTY:
                mPropertyBtn.setSelected(true);
                if (mPropertyFragment == null) {
                    mPropertyFragment = new PropertyEstateFragment();
                    ft.add(R.id.frameLayout, mPropertyFragment);
                }
                mFragment = mPropertyFragment;
                break;
            default:
                break;
        }
        ft.show(mFragment);
        // commit() schedules the transaction, so the switch takes effect after this method
        // returns.
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Logout clears the user, community and door, sets the tourist login model and
                // broadcasts the exit. It then returns to the home tab and refreshes the label.
                if (App.getInstance().isLogined()) {
                    DaoSharedPreferences.getInstance().changeUser(null);
                    App.getInstance().getDao().clearCommunity();
                    DaoSharedPreferences.getInstance().setDoor("");
                    DaoSharedPreferences.getInstance().setLoginModel(DaoSharedPreferences.LOGIN_TOURIST);
                    sendBroadcast(BroadcastCode.BROADCAST_EXIT_LOGIN);
                    if (mFragment != mHomeFragment) {
                        // performClick() goes through the bottom-tab listener, so
                        // replaceView(TAB_HOME) also updates the button selection.
                        mHomeBtn.performClick();
                    }
                    refreshLoginState();
                } else {
                    startIntent(LoginActivity.class);
                }
                break;
            case R.id.community_name_tv:
                if (mChooseCommunityCommon == null) {
                    mChooseCommunityCommon = new ChooseCommunityCommon(this);
                }
                // Marks the current community in the chooser, then drops its popup below the
                // label.
                mChooseCommunityCommon.changeSelect(mCommunityName);
                mChooseCommunityCommon.getPopupWindow().showAsDropDown(mCommunityNameTv);
                break;
        }
    }

    @Override
    public void onResponse(Object response, int responseCode, int requestCode) {
        // Only VersionInfo replies are acted on; VersionCommon decides what to do with them.
        if (response instanceof VersionInfo) {
            VersionInfo responseData = (VersionInfo) response;
            VersionCommon.executeUpdate(MainActivity.this,responseData);
        }
    }


    /**
     * A failed version check is ignored.
     */
    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {

    }
}
