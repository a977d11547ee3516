/*
 * Stand-in for the Linphone SIP core's address (see LinphoneCoreFactory).
 */
package org.linphone.core;

public class LinphoneAddress {

    private final String mUserName;

    LinphoneAddress(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }
}
