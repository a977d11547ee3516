/*
 * Saves login state, user identity, token, password, avatar, the SIP set, the door list JSON,
 * unread message counts, the chosen ring tone and the first-install flag in one private
 * SharedPreferences file. A lazily created singleton holds the preferences and one Editor that
 * every setter reuses. Each setter commits at once, so a write blocks until it is saved. Most
 * getters return fixed defaults when a key is missing. getSips returns the caller's default
 * instead, and getRing falls back to the first ring file in the assets and saves it.
 */
package com.jalnera.door.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnera.door.app.App;
import com.jalnera.door.constants.AppConfig;
import com.jalnera.door.model.Login;

import java.io.IOException;
import java.util.Set;

public class DaoSharedPreferences {

    private static final String NAME = "DbConfig";

    /**
     * Values for LOGIN_MODEL. The getter assumes a tourist login when no value is stored.
     */
    public static final int LOGIN_NORMAL = 0X1;///正常登录
    public static final int LOGIN_TOURIST = 0X2;//游客登录

    // sharedpreferences 对应的 参数名
    private static final String LOGIN_MODEL = "login_model";//登录模式
    private static final String USER_ID = "user_id";//用户id
    private static final String LOGIN_NAME = "login_name";//用户名称
    private static final String CURRENT_TOKEN_CODE = "current_token_code";
    private static final String IS_LOGIN = "is_login";//是否已经登陆 true 表示登陆
    private static final String USER_AVATAR = "user_avatar";//用户头像
    private static final String USER_PASSWORD = "user_password";//用户密码
    private static final String SIP_LIST = "sip_list"; //Sip对象列表
    private static final String IS_FIRST_LOGIN = "is_first_login";// 是否是第一次安装

    private static final String Estate_MESSAGE_TOTAL_COUNT = "estate_message_total_count"; //未读园区消息总数
    private static final String SYSTEM_MESSAGE_TOTAL_COUNT = "system_message_total_count"; //未读系统消息总数

    private static final String SELECT_RING = "SELECT_RING";

    private static final String DOOR_LIST = "door_list"; // 门列表json

    private static DaoSharedPreferences sInstance;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public static DaoSharedPreferences getInstance() {
        // Created on first use. The constructor needs App.getInstance() to be ready, because it
        // reads the application context from it.
        if (sInstance == null) {
            sInstance = new DaoSharedPreferences();
        }
        return sInstance;
    }

    private DaoSharedPreferences() {

        mPreferences = App.getInstance().getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A single Editor is kept for the object's lifetime, and each setter puts its value
        // through it and commits.
        mEditor = mPreferences.edit();
    }

    public String getRing() {
        String ring = mPreferences.getString(SELECT_RING, "");
        // With no saved ring, the first name listed in the assets ring folder is chosen and saved,
        // so later calls return it directly. If the folder is empty or listing it fails, the empty
        // string is returned and nothing is saved.
        if (TextUtils.isEmpty(ring)) {
            try {
                String[] accets = App.getInstance().getAssets().list(AppConfig.ACCETS_RING_FILE_PATH);

                if (accets != null && accets.length > 0) {
                    ring = accets[0];
                    setRing(ring);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return ring;
    }

    public void setRing(String ring) {
        mEditor.putString(SELECT_RING, ring);
        // commit writes synchronously, and its success result is ignored here and in the other
        // setters.
        mEditor.commit();
    }

    public int getLoginModel() {
        return mPreferences.getInt(LOGIN_MODEL, LOGIN_TOURIST);
    }

    public void setLoginModel(int loginModel) {
        mEditor.putInt(LOGIN_MODEL, loginModel);
        mEditor.commit();
    }

    public String getDoor() {
        return mPreferences.getString(DOOR_LIST, "");
    }

    public void setDoor(String json) {
        mEditor.putString(DOOR_LIST, json);
        mEditor.commit();
    }

    public int getEstateMessageCount() {
        // Both unread counts default to 0 when nothing has been stored.
        return mPreferences.getInt(Estate_MESSAGE_TOTAL_COUNT, 0);
    }

    public void setEstateMessageCount(int messageCount) {
        mEditor.putInt(Estate_MESSAGE_TOTAL_COUNT, messageCount);
        mEditor.commit();
    }

    public int getSystemMessageCount() {
        return mPreferences.getInt(SYSTEM_MESSAGE_TOTAL_COUNT, 0);
    }

    public void setSystemMessageCount(int messageCount) {
        mEditor.putInt(SYSTEM_MESSAGE_TOTAL_COUNT, messageCount);
        mEditor.commit();
    }

    public String getUserPassword() {
        return mPreferences.getString(USER_PASSWORD, "");
    }

    public void setUserPassword(String password) {
        mEditor.putString(USER_PASSWORD, password);
        mEditor.commit();
    }

    public boolean isLogin() {
        return mPreferences.getBoolean(IS_LOGIN, false);
    }

    public void setLogin(boolean isLogin) {
        mEditor.putBoolean(IS_LOGIN, isLogin);
        mEditor.commit();
    }

    public String getCurrentTokenCode() {
        return mPreferences.getString(CURRENT_TOKEN_CODE, "");
    }

    public void setCurrentTokenCode(String tokenCode) {
        mEditor.putString(CURRENT_TOKEN_CODE, tokenCode);
        mEditor.commit();
    }

    public String getUid() {
        return mPreferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        mEditor.putString(USER_ID, userId);
        mEditor.commit();
    }

    public String getLoginName() {
        return mPreferences.getString(LOGIN_NAME, "");
    }

    public void setLoginName(String loginName) {
        mEditor.putString(LOGIN_NAME, loginName);
        mEditor.commit();
    }

    public String getUserAvatar() {
        return mPreferences.getString(USER_AVATAR, "");
    }

    public void setUserAvatar(String avatar) {
        mEditor.putString(USER_AVATAR, avatar);
        mEditor.commit();
    }

    public void setSips(Set<String> sips) {
        mEditor.putStringSet(SIP_LIST, sips);
        mEditor.commit();
    }

    /**
     * Returns the caller's sips argument when no set has been saved.
     */
    public Set<String> getSips(Set<String> sips) {
        return mPreferences.getStringSet(SIP_LIST, sips);
    }

    public void changeUser(Login user) {
        // A null user marks the app logged out and blanks the name and id, while the token,
        // password and avatar keep their values. Otherwise the flag is set true and the user's
        // name and user_ID are saved.
        if (user == null) {
            setLogin(false);
            setLoginName("");
            setUserId("");
        } else {
            setLogin(true);
            setLoginName(user.name);
            setUserId(user.user_ID);
        }
    }

    public boolean getIsFirstLogin() {
        // Defaults to true, so a fresh install reads as a first login until something sets it
        // false.
        return mPreferences.getBoolean(IS_FIRST_LOGIN, true);
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        mEditor.putBoolean(IS_FIRST_LOGIN, isFirstLogin);
        mEditor.commit();
    }
}
