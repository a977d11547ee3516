/*
 * Account-related requests: register, login, verification code, version check, password change and
 * password reset. Each method builds a form parameter list, then hands it to the inherited doPost
 * together with a URL constant from HttpConstants and a model class. No method returns a value.
 * Parameter key spelling and case differ between endpoints and must match exactly what each
 * endpoint reads.
 */
package com.jalnera.door.biz;

import com.jalnera.door.constants.AppConfig;
import com.jalnera.door.model.Code;
import com.jalnera.door.model.LoginEntity;
import com.jalnera.door.model.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthBiz extends HttpBiz {

    /**
     * The phone number is sent twice, under both USERNAME and PHONE. The nickname goes under NAME
     * and the verification code under CODE.
     */
    public void doRegister(String phoneNum, String nickName, String password, String securityCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("USERNAME", phoneNum));
        params.add(new BasicNameValuePair("PHONE", phoneNum));
        params.add(new BasicNameValuePair("PASSWORD", password));
        params.add(new BasicNameValuePair("NAME", nickName));
        params.add(new BasicNameValuePair("CODE", securityCode));

        doPost(HttpConstants.URL_REGISTER, String.class, params);
    }

    /**
     * Send sign in messages
     */
    public void login(String account, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("USERNAME", account));
        params.add(new BasicNameValuePair("PASSWORD", password));

        doPost(HttpConstants.URL_LOGIN, LoginEntity.class, params);
    }

    /**
     * The key here is mixed-case Phone, unlike the upper-case PHONE used by doRegister and
     * forgotPassword. Changing the case changes the field name the request sends.
     */
    public void getCode(String phone) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("Phone", phone));

        doPost(HttpConstants.URL_GET_CODE, Code.class, params);
    }

    /**
     * Send check new version info
     */
    public void getVersionInfo() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The only parameter is the device type constant from AppConfig. It has no user input, so
        // the same request is sent on every call.
        params.add(new BasicNameValuePair("AppType", AppConfig.DEVICE_TYPE));

        doPost(HttpConstants.URL_GET_VERSION, VersionInfo.class, params);
    }

    /**
     * Both the old and new passwords are sent, along with the verification code. The phone number
     * goes under USERNAME, not PHONE.
     */
    public void modifyPassword(String phone, String oldPassword, String newPassword, String securityCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("USERNAME", phone));
        params.add(new BasicNameValuePair("NEWPASSWORD", newPassword));
        params.add(new BasicNameValuePair("OLDPASSWORD", oldPassword));
        params.add(new BasicNameValuePair("CODE", securityCode));

        doPost(HttpConstants.URL_MODIFY_PASSWORD, VersionInfo.class, params);
    }

    /**
     * For password reset, the new password goes under PASSWORD and the phone under PHONE, the same
     * keys doRegister uses.
     */
    public void forgotPassword(String phone, String newPassword, String securityCode) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("PHONE", phone));
        params.add(new BasicNameValuePair("PASSWORD", newPassword));
        params.add(new BasicNameValuePair("CODE", securityCode));

        doPost(HttpConstants.URL_FORGOT_PASSWORD, VersionInfo.class, params);
    }

}
