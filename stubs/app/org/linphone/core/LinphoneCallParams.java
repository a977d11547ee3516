/*
 * Stand-in for the Linphone SIP core's call parameters (see LinphoneCoreFactory).
 */
package org.linphone.core;

public class LinphoneCallParams {

    private final boolean mVideoEnabled;

    LinphoneCallParams(boolean videoEnabled) {
        mVideoEnabled = videoEnabled;
    }

    public boolean getVideoEnabled() {
        return mVideoEnabled;
    }
}
