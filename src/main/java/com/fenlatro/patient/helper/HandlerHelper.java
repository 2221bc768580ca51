package com.fenlatro.patient.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行
 */
public class HandlerHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postRunnOnUI(Runnable runnable) {
        handler.post(runnable);
    }
}
