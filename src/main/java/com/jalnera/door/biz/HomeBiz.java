/*
 * Home-screen requests for a community: banner images, the community's door machines, convenience
 * information, a message summary, and a community lookup by SIP account. Before each request, the
 * method sets the inherited isNeedAddUrl flag. It is false for the two GET calls and true for the
 * three POST calls. Because the flag lives on the instance, each method sets it immediately before
 * sending rather than relying on the previous call's value.
 */
package com.jalnera.door.biz;

import android.net.Uri;

import com.jalnera.door.model.BannerUrl;
import com.jalnera.door.model.ConvenientinList;
import com.jalnera.door.model.DoorList;
import com.jalnera.door.model.SimpleMessage;
import com.jalnera.door.model.VillageInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeBiz extends HttpBiz {

	public void getHomeBanner(String communityID) {
		isNeedAddUrl = false;
		// The community ID is passed as an extra argument to doGet instead of a named parameter.
		// The model class is an array type.
		doGet(HttpConstants.URL_BANNER, BannerUrl[].class, communityID);
	}

	public void getMachineOfCommunity(String communityId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CommunityID", communityId));

		isNeedAddUrl = true;
		doPost(HttpConstants.URL_GET_MACHINE_OF_COMMUNITY, DoorList.class, params);
	}

	public void convenientinforlist(String communityID) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CommunityID", communityID));

		isNeedAddUrl = true;
		doPost(HttpConstants.URL_GET_CONVENIENT_IN_LIST, ConvenientinList.class, params);
	}

	public void getMessage(String communityId, String user_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CommunityID", communityId));
		params.add(new BasicNameValuePair("USER_ID", user_id));

		isNeedAddUrl = true;
		doPost(HttpConstants.URL_GET_SIMPLE_MESSAEG, SimpleMessage.class, params);
	}

	public void getVillageInfoForSip(String sip) {
		isNeedAddUrl = false;
		// The query string is built by hand. Uri.encode escapes the SIP value, so characters such
		// as & or spaces cannot break it into extra parameters. channelCode and sign are sent as
		// the fixed literals shown.
		doGet(HttpConstants.SIP_URL + "?channelCode=0005&sip=" + Uri.encode(sip) + "&sign=0005", VillageInfoModel.class);
	}
}
