/*
 * Stand-in for the Linphone SIP core's logger (part of a VoIP engine, not rebuilt here): writes
 * to the Android log.
 */
package org.linphone.mediastream;

public class Log {

    public static void i(Object... objects) {
        StringBuilder message = new StringBuilder();
        for (Object object : objects) {
            message.append(object);
        }
        android.util.Log.i("Linphone", message.toString());
    }
}
