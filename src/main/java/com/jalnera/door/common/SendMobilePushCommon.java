/*
 * Opens a door by passing MobilePush the door's Alias, the selected community's house and
 * community ids, and the stored user id. It registers itself as the push callback listener, and
 * its callback does nothing.
 */
package com.jalnera.door.common;

import com.jalnera.door.app.App;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.CommunityInfo;
import com.jalnera.door.model.DoorEntity;
import com.jalnera.door.util.MobilePush;

import org.linphone.mediastream.Log;

public class SendMobilePushCommon implements MobilePush.OnPushCallbackListener{
    private MobilePush mMobilePush = new MobilePush();
    private String uid;//用户id
    private CommunityInfo info;

    public SendMobilePushCommon() {
        mMobilePush.setListener(this);
        uid = DaoSharedPreferences.getInstance().getUid();
        info = App.getInstance().getDao().getSelectCommunity();
    }
    
    /**
     * 进行开门
     * @param doorEntity 要打开的门禁
     */
    public void openDoor(DoorEntity doorEntity) {
        // User id and community are read again on each call, so changes made since construction
        // are used; with no selected community, nothing is sent.
        uid = DaoSharedPreferences.getInstance().getUid();
        info = App.getInstance().getDao().getSelectCommunity();
        Log.i("------------开门1-------------"+info);
        if (info != null) {
            mMobilePush.openDoor(doorEntity.Alias, info.houseID,
                info.communityID, uid);
        }
    }

    @Override
    public void onPushCallback(int type, Object data) {
    }

}
