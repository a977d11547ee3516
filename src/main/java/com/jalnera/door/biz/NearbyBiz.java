/*
 * Requests the convenient-information list for one community by posting its id as CommunityID,
 * parsed as ConvenientinList; the result reaches the listener set on HttpBiz.
 */
package com.jalnera.door.biz;

import com.jalnera.door.model.ConvenientinList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NearbyBiz extends HttpBiz{

    public void getNearbyList(String id) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("CommunityID",id));
        doPost(HttpConstants.URL_GET_NEARBY_LSIT, ConvenientinList.class, values);
    }
}
