/*
 * openDoor posts alias, house, community and user id as form fields to a fixed endpoint through
 * HttpManager, and this object receives the outcome as its OnHttpListener. Each outcome becomes
 * one onPushCallback: PUSH_SUCCESS with the response data, or PUSH_FAILURE with the message. A
 * listener must be set before the reply arrives, or the result is dropped.
 */
package com.jalnera.door.util;

import com.dorsarex.library.http.HttpManager;
import com.dorsarex.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the open command to a door unit through the push service, addressed by the door's alias.
 */
public class MobilePush implements OnHttpListener {

    public static final int PUSH_SUCCESS = 0;
    public static final int PUSH_FAILURE = 1;

    private static final String URL_PUSH = "http://door-api.example:51471/api/v1/pushOpenDoor.json";

    public interface OnPushCallbackListener {
        void onPushCallback(int type, Object data);
    }

    /**
     * Passing this makes HttpManager deliver its results to onResponse and onFailure below.
     */
    private final HttpManager mHttpManager = new HttpManager(this);
    private OnPushCallbackListener mListener;

    public void setListener(OnPushCallbackListener listener) {
        mListener = listener;
    }

    public void openDoor(String alias, String houseID, String communityID, String uid) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Alias", alias));
        params.add(new BasicNameValuePair("HouseID", houseID));
        params.add(new BasicNameValuePair("CommunityID", communityID));
        params.add(new BasicNameValuePair("USER_ID", uid));
        mHttpManager.doPost(URL_PUSH, String.class, params);
    }

    @Override
    public void onResponse(Object data, int responseCode, int requestCode) {
        // Any response that reaches onResponse counts as success; its content is not inspected
        // here.
        if (mListener != null) {
            mListener.onPushCallback(PUSH_SUCCESS, data);
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        if (mListener != null) {
            mListener.onPushCallback(PUSH_FAILURE, msg);
        }
    }
}
