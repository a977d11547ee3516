/*
 * Stand-in for the Linphone SIP core (a VoIP engine, not rebuilt here): it does no SIP or media.
 * The core it makes keeps the calls it is handed and tells its listener of each change; the
 * config reads a real .linphonerc file.
 */
package org.linphone.core;

public class LinphoneCoreFactory {

    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    public LpConfig createLpConfig(String path) {
        return new LpConfig(path);
    }

    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener) {
        return new LinphoneCore(listener);
    }
}
