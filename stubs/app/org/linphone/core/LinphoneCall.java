/*
 * Stand-in for the Linphone SIP core's call (see LinphoneCoreFactory): a remote name, whether it
 * carries video, and its state.
 */
package org.linphone.core;

public class LinphoneCall {

    public enum State {
        IncomingReceived, StreamsRunning, Paused, CallEnd
    }

    private final LinphoneAddress mRemoteAddress;
    private final boolean mVideoEnabled;
    State mState = State.IncomingReceived;

    LinphoneCall(String remoteUserName, boolean videoEnabled) {
        mRemoteAddress = new LinphoneAddress(remoteUserName);
        mVideoEnabled = videoEnabled;
    }

    public State getState() {
        return mState;
    }

    public LinphoneAddress getRemoteAddress() {
        return mRemoteAddress;
    }

    public LinphoneCallParams getCurrentParamsCopy() {
        return new LinphoneCallParams(mVideoEnabled);
    }
}
