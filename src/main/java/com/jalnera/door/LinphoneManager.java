/*
 * Process-wide holder of the SIP core. It is created on first createAndStart and, through the
 * constructor, registered as the core's own listener, so every call change passes through
 * callState here. While the phone is busy, new incoming calls are ended before anyone is told.
 * Other calls are forwarded to each registered listener. destroy only clears the reference, so
 * getLc and getInstance need createAndStart to have run, as isInstanciated shows.
 */
package com.jalnera.door;

import android.net.ConnectivityManager;

import com.jalnera.door.db.DaoSharedPreferences;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the SIP core with the resident's SIP numbers and passes its call changes on to the
 * screens that listen. While a phone call is going on, an incoming SIP call is declined as busy.
 */
public class LinphoneManager implements LinphoneCoreListener {

    private static LinphoneManager instance;
    /**
     * Set from outside through setGsmIdle. Its default of true lets incoming SIP calls through.
     */
    private static boolean isGsmIdle = true;

    private final LinphoneCore mLc;
    /**
     * Dispatch walks a snapshot of this list, so adding or removing listeners during callState is
     * allowed.
     */
    private final List<LinphoneCoreListener> mListeners = new CopyOnWriteArrayList<LinphoneCoreListener>();

    private LinphoneManager() {
        mLc = LinphoneCoreFactory.instance().createLinphoneCore(this);
        // Each stored item is "sip,houseId,communityName".
        for (String item : DaoSharedPreferences.getInstance().getSips(new HashSet<String>())) {
            // Only the first field is used. For example, "8001,12,North" registers "8001". With
            // nothing stored, no proxy is added.
            mLc.addProxyConfig(item.split(",")[0]);
        }
    }

    public static synchronized LinphoneManager createAndStart() {
        // Later calls return the same manager, so the core is created only once.
        if (instance == null) {
            instance = new LinphoneManager();
        }
        return instance;
    }

    public static synchronized void destroy() {
        // Only drops the reference. After this, getLc throws and getInstance returns null.
        instance = null;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }

    public static LinphoneManager getInstance() {
        return instance;
    }

    public static LinphoneCore getLc() {
        // Requires a created manager.
        return instance.mLc;
    }

    public static void setGsmIdle(boolean idle) {
        isGsmIdle = idle;
    }

    public void connectivityChanged(ConnectivityManager cm, boolean noConnectivity) {
        // A lost connection marks the network unreachable for the core, and a restored one marks
        // it reachable again.
        mLc.setNetworkReachable(!noConnectivity);
    }

    public void addListener(LinphoneCoreListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(LinphoneCoreListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        // Declining here means listeners, including the service that opens the ringing screen,
        // never see the incoming call.
        if (state == LinphoneCall.State.IncomingReceived && !isGsmIdle) {
            lc.terminateCall(call);
            return;
        }
        for (LinphoneCoreListener listener : mListeners) {
            listener.callState(lc, call, state, message);
        }
    }
}
