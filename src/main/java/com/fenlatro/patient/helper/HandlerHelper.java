package com.fenlatro.patient.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行
 */
public class HandlerHelper {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void postRunnOnUI(Runnable r) {
        UI.post(r);
    }
}
