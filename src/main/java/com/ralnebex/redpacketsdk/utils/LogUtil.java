/*
 * Wraps android.util.Log: debug lines print when debugEnabled is set or the platform reports the
 * tag loggable at DEBUG, and error lines always print.
 */
package com.ralnebex.redpacketsdk.utils;

import android.util.Log;

public class LogUtil {
    private static final int tagPrefixLength = "RP_".length();
    public static boolean debugEnabled = false;

    public static void debug(String tag, String message) {
        if (debugEnabled || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message){
        Log.e(tag,message);
    }
}
