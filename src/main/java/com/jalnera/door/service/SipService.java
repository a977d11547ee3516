package com.jalnera.door.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnera.door.LinphoneService;
import com.jalnera.door.app.App;

/**
 * Started at every app start: brings up the SIP core for a resident who is already logged in.
 */
public class SipService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (App.getInstance().isLogined() && !LinphoneService.isReady()) {
            startService(new Intent(this, LinphoneService.class));
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
