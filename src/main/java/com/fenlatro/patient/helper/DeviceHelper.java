/*
 * Small standalone device queries. Network state and the Android ID are read through a passed
 * context, and the keyboard is hidden through the view's own window token. Version code, screen
 * width and px-to-dp conversion go through the global AppContext, which must already be created.
 */
package com.fenlatro.patient.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenlatro.patient.app.AppContext;

/**
 * 设备相关：网络、键盘、屏幕、设备号
 */
public class DeviceHelper {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline rather than throwing.
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getVersionCode(String packageName) {
        try {
            return AppContext.context().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 means the package is not installed.
            return 0;
        }
    }

    public static int getScreenWidth() {
        return AppContext.context().getResources().getDisplayMetrics().widthPixels;
    }

    public static float pixelsToDp(float px) {
        // For example, 300 px at density 2.0 gives 150 dp.
        return px / AppContext.context().getResources().getDisplayMetrics().density;
    }
}
