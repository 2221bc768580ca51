package com.fenlatro.patient.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main (UI) thread.
 */
public class HandlerHelper {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void postRunnOnUI(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }
}
