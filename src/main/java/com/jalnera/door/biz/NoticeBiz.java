/*
 * Sends the two notice requests: community notices, which post the community id as CommunityID,
 * and platform notices, which take no parameters. Each request names its model class for parsing,
 * and results come back through HttpBiz's listener.
 */
package com.jalnera.door.biz;

import com.jalnera.door.model.EstateNoticeResponse;
import com.jalnera.door.model.PlatformNoticeList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeBiz extends HttpBiz {

    /**
     * 获取小区公告(仅请求小区公告)
     */
    public void getEstatenotice(String id) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("CommunityID",id));
        doPost(HttpConstants.URL_ESTATE_NOTICE, EstateNoticeResponse.class, values);
    }
    /**
     * 获取平台公告
     */
    public void getPlatformNotice() {
        // Passing null is allowed because doPost replaces it with an empty list.
        doPost(HttpConstants.URL_SYSTEM_NOTICE, PlatformNoticeList.class, null);
    }
}
