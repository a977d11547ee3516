/*
 * Sticky service that owns the lifetime of the SIP core. It starts the manager and listens to it
 * when created, and on each incoming call it opens the ringing screen with the caller's sip name.
 * On destroy it removes itself and clears the manager. isReady is true only while both this
 * service and the manager exist.
 */
package com.jalnera.door;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;

/**
 * Keeps the SIP core running and opens the incoming call screen when a call arrives.
 */
public class LinphoneService extends Service implements LinphoneCoreListener {

    private static LinphoneService instance;

    public static boolean isReady() {
        return instance != null && LinphoneManager.isInstanciated();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinphoneManager.createAndStart().addListener(this);
        // Set after the manager is started, so isReady is never true with the core missing.
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service, it is recreated.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        // Must come before destroy, because getInstance returns null afterwards.
        LinphoneManager.getInstance().removeListener(this);
        LinphoneManager.destroy();
        super.onDestroy();
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if (state == LinphoneCall.State.IncomingReceived) {
            Intent intent = new Intent(this, IncomingCallActivity.class);
            // Needed to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ringing screen does not read this value. It reads the call's own video setting
            // when the call is answered.
            intent.putExtra("VideoEnabled", false);
            intent.putExtra("sip", call.getRemoteAddress().getUserName());
            startActivity(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through start requests.
        return null;
    }
}
