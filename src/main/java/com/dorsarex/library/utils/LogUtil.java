/*
 * Logs tagged with the class's simple name. A null message is logged as "null".
 */
package com.dorsarex.library.utils;

import android.util.Log;

public class LogUtil {

    public static void info(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void error(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), String.valueOf(msg));
    }
}
