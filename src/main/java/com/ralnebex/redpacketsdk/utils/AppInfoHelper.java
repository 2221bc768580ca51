/*
 * Gives the org and app halves of the manifest appkey through a lazily created singleton. init
 * reads the key at once. Otherwise the first getOrgName or getAppName call with a non-null Context
 * reads it, and the value is kept for later calls. A missing key stays null, so each later call
 * with a Context tries again. Calls without a Context, or with no key, or a key without "#",
 * return "".
 */
package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取宿主应用 manifest 中环信的 appkey（meta-data EASEMOB_APPKEY，格式 "orgName#appName"），
 * 环信认证时 TokenData 未给出 orgName/appName 就用它补齐
 */
public class AppInfoHelper {

    private static final String EASEMOB_APPKEY = "EASEMOB_APPKEY";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppInfoHelper instance;
    /**
     * null means not read yet or not present in the manifest; either way keyPart tries reading
     * again.
     */
    private String appKey;

    private AppInfoHelper() {
    }

    /**
     * synchronized so two threads calling it at once still get the same single instance.
     */
    public static synchronized AppInfoHelper getInstance() {
        if (instance == null) {
            instance = new AppInfoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appKey = readAppKey(context);
    }

    public String getOrgName(Context context) {
        return keyPart(context, 0);
    }

    public String getAppName(Context context) {
        return keyPart(context, 1);
    }

    /**
     * index 0 is the org part and 1 the app part. split with limit 2 keeps everything after the
     * first "#", so "demo#im" gives "demo" and "im", "demo#im#x" gives app "im#x" and "#im" gives
     * org "".
     */
    private String keyPart(Context context, int index) {
        if (appKey == null && context != null) {
            appKey = readAppKey(context);
        }
        if (TextUtils.isEmpty(appKey) || !appKey.contains("#")) {
            return "";
        }
        return appKey.split("#", 2)[index];
    }

    /**
     * Returns null if the package lookup fails (the error is logged), if the app has no meta-data,
     * or if the key is absent.
     */
    private static String readAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.getString(EASEMOB_APPKEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("AppInfoHelper", e.getMessage());
            return null;
        }
    }
}
