/*
 * Shows a short toast with the application context.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.widget.Toast;

import com.fenlatro.patient.app.AppContext;

/**
 * 简单提示
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(AppContext.context(), msg, Toast.LENGTH_SHORT).show();
    }
}
