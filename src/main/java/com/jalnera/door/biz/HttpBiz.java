/*
 * Base for request classes that send form posts, gets and multipart uploads through one lazily
 * created HttpManager per instance, putting BASE_URL in front of the path when isNeedAddUrl is
 * set. Each send broadcasts a show-loading intent. The shared httpListener forwards the result to
 * the single listener from setListener and then broadcasts hide-loading. Before those callbacks
 * run, the manager's parseResponse unwraps the server's code/msg/data envelope, and static Gson
 * helpers turn the returned data into models.
 */
package com.jalnera.door.biz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorsarex.library.activity.BaseUtils;
import com.dorsarex.library.http.HttpManager;
import com.dorsarex.library.http.OnHttpListener;
import com.dorsarex.library.http.Response;
import com.dorsarex.library.utils.AppUtil;
import com.dorsarex.library.utils.LogUtil;
import com.dorsarex.library.utils.UUIDUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalnera.door.R;
import com.jalnera.door.app.App;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

class HttpBiz {

    /**
     * Static, so all instances share it. It is filled by whichever of createBaseUUID or
     * getDeviceId runs first, and the other then returns that cached value unchanged, with or
     * without the Android prefix.
     */
    private static String mDeviceId = null;
    
    /**
     * Envelope code that marks success; any other code fails, including 0 when the field is
     * absent.
     */
    private static final int SUC = 200;

    private HttpManager mHttpManager = null;
    private OnHttpListener mOnHttpListener;
    /**
     * 是否在路径前拼接基础地址
     */
    protected boolean isNeedAddUrl = true;
    /**
     * Registered with the manager when it is created. It forwards each result to mOnHttpListener
     * when one is set, then sends the hide-loading broadcast on success and failure alike.
     */
    private OnHttpListener httpListener = new OnHttpListener() {

        /**
         * 请求结束
         */
        @Override
        public void onResponse(Object data, int responseCode, int requestCode) {
            if (null != mOnHttpListener) {
                mOnHttpListener.onResponse(data, responseCode, requestCode);
            }
            dismissProgressDialog(App.getInstance());
        }

        /**
         * 请求失败
         */
        @Override
        public void onFailure(String error, int responseCode, int requestCode) {
            if (null != mOnHttpListener) {
                mOnHttpListener.onFailure(error, responseCode, requestCode);
            }
            dismissProgressDialog(App.getInstance());
        }
    };

    public HttpBiz() {}

    /**
     * Null values become an empty list. The URL is BASE_URL plus path, so URL_LOGIN gives BASE_URL
     * followed by /appuser/login, or the path alone when isNeedAddUrl is false. Show-loading is
     * broadcast after the request is handed to the manager.
     */
    public final Response doPost(String path, Class<?> cls,
            List<NameValuePair> values) {
        final Response mResponse;
        if (values == null) {
            values = new ArrayList<NameValuePair>();
        }

        StringBuilder url = new StringBuilder();
        if (isNeedAddUrl) {
            url.append(HttpConstants.BASE_URL);
        }
        url.append(path);
        mResponse = getHttpManager().doPost(url.toString(), cls, values);
        showLoadingProgressDialog(App.getInstance());
        return mResponse;
    }

    protected Response doGet(String path, Class<?> cls, Object... params) {
        String url = isNeedAddUrl ? (HttpConstants.BASE_URL + path) : path;
        final Response response = getHttpManager().doGet(url, cls, params);
        showLoadingProgressDialog(App.getInstance());
        return response;
    }

    /**
     * Always sends to BASE_URL itself, whatever isNeedAddUrl says, and carries path as a form part
     * named command. If that part cannot be built, the error is logged and the upload still goes
     * out without it.
     */
    protected final void doUpload(String path, Class<?> cls,
            MultipartEntity mult) {
        if (null == mult) {
            mult = new MultipartEntity();
        }
        try {
            mult.addPart("command", new StringBody(path));
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(HttpBiz.this.getClass(), e.getMessage());
        }
        getHttpManager().doUpload(HttpConstants.BASE_URL, cls, mult);
        showLoadingProgressDialog(App.getInstance());
    }

    /**
     * Creates the manager on first use and adds the form-encoded content-type and gzip headers
     * once; later addHeader and addRequestCode calls reach this same instance.
     */
    protected HttpManager getHttpManager() {
        if (mHttpManager == null) {
            mHttpManager = new HttpManager(httpListener) {

                @Override
                public Response parseResponse(Response response) {
                    try {
                        // Example: {"code":200,"data":{"id":1}} replaces data with the text
                        // {"id":1} and succeeds, while {"code":500,"msg":"busy"} fails with
                        // responseCode 500 and error busy. A body with no code succeeds untouched
                        // only when cls is null; otherwise the code reads as 0 and fails.
                        JSONObject json = new JSONObject(response.data);
                        int successCode = 0;
                        if (!json.isNull("code")) {
                            successCode = json.getInt("code");
                        }

                        if (response.cls == null && json.isNull("code")) {
                            //未指定解析类型且无返回码
                            response.isResponseOk = true;
                        } else {
                            if (successCode != SUC) {
                                //服务器返回错误码
                                response.isResponseOk = false;
                                response.responseCode = successCode;
                                response.error = json.isNull("msg") ? ""
                                    : json.getString("msg");
                            } else {
                                response.data = json.isNull("data") ? ""
                                    : json.getString("data");
                                response.isResponseOk = true;
                            }
                        }
                    } catch (JSONException e) {
                        // Body is not a JSON object: only error is set here, and the other fields
                        // keep what the manager gave them.
                        response.error = App.getInstance().getString(
                            R.string.http_parse_fail);
                    }
                    return response;
                }
            };
            mHttpManager.addHeader("content-type",
                "application/x-www-form-urlencoded;charset=UTF-8");
            mHttpManager.addHeader("Accept-Encoding", "gzip,deflate");
        }
        return mHttpManager;
    }

    /**
     * 添加请求头
     */
    protected void addHeader(String key, String value) {
        getHttpManager().addHeader(key, value);
    }

    private void showLoadingProgressDialog(Context context) {
        sendBroadcast(context, true);
    }

    private void dismissProgressDialog(Context context) {
        sendBroadcast(context, false);
    }

    /**
     * Action is the package name plus .broadcast, with extra intent set to BaseUtils.LOADING and
     * state true to show or false to hide. If the package lookup fails, this is logged and nothing
     * is sent.
     */
    private void sendBroadcast(Context context, Boolean state) {
        PackageInfo packageInfo;
        try {
            packageInfo =
                    context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            Intent intent = new Intent();
            intent.setAction(packageInfo.packageName + ".broadcast");
            intent.putExtra("intent", BaseUtils.LOADING);
            intent.putExtra("state", state);
            context.sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(HttpBiz.this.getClass(), e.getMessage());
        }
    }

    public void addRequestCode(int requestCode) {
        getHttpManager().addRequestCode(requestCode);
    }

    /**
     * Returns null when Gson rejects the text.
     */
    protected static <T> T parse(String text, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(text, cls);
        } catch (JsonSyntaxException e) {
            LogUtil.error(cls, e.getMessage());
        }
        return t;
    }

    /**
     * Returns the empty list on a syntax error; otherwise it returns Gson's result, which is null
     * for null or empty text.
     */
    protected static <T> List<T> parseList(String text, Type type) {
        List<T> results = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            results = gson.fromJson(text, type);
        } catch (JsonSyntaxException e) {
            LogUtil.error(HttpBiz.class, e.getMessage());
        }
        return results;
    }

    protected static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Only one listener is kept, and each call replaces it for all later responses.
     */
    public void setListener(OnHttpListener onHttpListener) {
        mOnHttpListener = onHttpListener;
    }

    /**
     * 格式为 "Android" + androidId,无androidId时使用随机UUID
     */
    protected String createBaseUUID() {
        // Stores Android plus the Android id, or Android plus a random UUID when that id is empty.
        if (TextUtils.isEmpty(mDeviceId)) {
            String androidId = getAndroidId();
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUIDUtil.generateUUID();
            }
            mDeviceId = "Android" + androidId;
        }
        return mDeviceId;
    }

    protected String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContentResolver(),
            Settings.Secure.ANDROID_ID);
    }

    /**
     * Tries the Android id, then the phone IMEI, then createBaseUUID. In that last case mDeviceId
     * is still empty, so createBaseUUID re-reads the id and stores Android followed by a random
     * UUID.
     */
    protected String getDeviceId() {
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = getAndroidId();
            if (TextUtils.isEmpty(mDeviceId)) {
                mDeviceId = AppUtil.getPhoneIMEI(App.getInstance());
            }
            if (TextUtils.isEmpty(mDeviceId)) {
                mDeviceId = createBaseUUID();
            }
        }
        return mDeviceId;
    }
}
