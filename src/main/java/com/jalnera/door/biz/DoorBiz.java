/*
 * Door-access requests for one house in one community. They fetch the family member list, switch a
 * member's door-opening permission, and load the door-opening log. Each method posts a parameter
 * list through the inherited doPost with a URL constant and, where a body is expected, a model
 * class.
 */
package com.jalnera.door.biz;

import com.jalnera.door.model.CallRecordList;
import com.jalnera.door.model.FamilyResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoorBiz extends HttpBiz {

	public void getManagerfamilyinfoOpendoor(String communityID, String houseID, String userId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("CommunityID", communityID));
		params.add(new BasicNameValuePair("HouseID", houseID));
		params.add(new BasicNameValuePair("USER_ID", userId));

		doPost(HttpConstants.URL_GET_FAMILY_INFO, FamilyResponse.class, params);
	}

	/**
	 * String.valueOf turns the flag into "true" or "false". The member whose permission changes
	 * goes under Fuser_id and the acting user under USER_ID. A null model class is passed to
	 * doPost.
	 */
	public void changeOpenDoor(boolean openDoor, String userId, String fuser_id, String communityId, String houseId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Opendoor", String.valueOf(openDoor)));
		params.add(new BasicNameValuePair("USER_ID", userId));
		params.add(new BasicNameValuePair("Fuser_id", fuser_id));
		params.add(new BasicNameValuePair("CommunityID", communityId));

		params.add(new BasicNameValuePair("HouseID", houseId));

		doPost(HttpConstants.URL_CHANGE_OPENDOOR, null, params);
	}

	/**
	 * The Fuser_id argument is sent under the USER_ID key. Parameter names here start with
	 * capitals, unlike the other methods.
	 */
	public void getCallRecords(String HouseID, String CommunityID, String Fuser_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("CommunityID", CommunityID));
		params.add(new BasicNameValuePair("HouseID", HouseID));
		params.add(new BasicNameValuePair("USER_ID", Fuser_id));

		doPost(HttpConstants.URL_GET_OPENDOOR_LOG, CallRecordList.class, params);
	}
}
