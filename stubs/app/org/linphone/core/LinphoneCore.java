/*
 * Stand-in for the Linphone SIP core (see LinphoneCoreFactory): no SIP or media. It keeps the
 * accounts it is given and the calls handed to it by receiveCall, and tells its listener of every
 * change of state; an ended call leaves the list.
 */
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {

    private final LinphoneCoreListener mListener;
    private final List<LinphoneCall> mCalls = new ArrayList<LinphoneCall>();
    private final List<String> mIdentities = new ArrayList<String>();
    private boolean isNetworkReachable = true;

    LinphoneCore(LinphoneCoreListener listener) {
        mListener = listener;
    }

    public void addProxyConfig(String identity) {
        mIdentities.add(identity);
    }

    public String[] getProxyConfigList() {
        return mIdentities.toArray(new String[0]);
    }

    public void setNetworkReachable(boolean reachable) {
        isNetworkReachable = reachable;
    }

    public boolean isNetworkReachable() {
        return isNetworkReachable;
    }

    /**
     * What the network would deliver: an incoming call from a SIP user name.
     */
    public LinphoneCall receiveCall(String remoteUserName, boolean videoEnabled) {
        LinphoneCall call = new LinphoneCall(remoteUserName, videoEnabled);
        mCalls.add(call);
        setState(call, LinphoneCall.State.IncomingReceived);
        return call;
    }

    public LinphoneCall[] getCalls() {
        return mCalls.toArray(new LinphoneCall[0]);
    }

    public void acceptCall(LinphoneCall call) {
        setState(call, LinphoneCall.State.StreamsRunning);
    }

    public void terminateCall(LinphoneCall call) {
        if (mCalls.remove(call)) {
            setState(call, LinphoneCall.State.CallEnd);
        }
    }

    public void pauseAllCalls() {
        for (LinphoneCall call : getCalls()) {
            setState(call, LinphoneCall.State.Paused);
        }
    }

    private void setState(LinphoneCall call, LinphoneCall.State state) {
        call.mState = state;
        mListener.callState(this, call, state, state.name());
    }
}
