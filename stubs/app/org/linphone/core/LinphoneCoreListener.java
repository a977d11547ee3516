/*
 * Stand-in for the Linphone SIP core's listener (see LinphoneCoreFactory).
 */
package org.linphone.core;

public interface LinphoneCoreListener {

    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
}
