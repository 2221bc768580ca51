package com.ixdetec.baseframe.utils;

import android.util.Log;

/**
 * Debug log of the emoji SDK.
 */
public class KJLoger {

    public static void debug(String msg) {
        Log.d("KJLoger", msg);
    }
}
