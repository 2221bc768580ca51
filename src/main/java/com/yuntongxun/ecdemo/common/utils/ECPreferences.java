/*
 * Stores string preferences in one private SharedPreferences file keyed by ECPreferenceSettings
 * entries; a missing value reads as the entry's default.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlatro.patient.app.AppContext;

/**
 * 应用偏好设置的存取
 */
public class ECPreferences {
    private static final String PREFERENCES = "com.yuntongxun.ecdemo_preferences";

    public static SharedPreferences getSharedPreferences() {
        return AppContext.context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void savePreference(ECPreferenceSettings key, String value, boolean commit) {
        SharedPreferences.Editor editor = getSharedPreferences().edit().putString(key.getId(), value);
        // commit writes to disk before returning; apply updates memory at once and writes in the
        // background.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getString(ECPreferenceSettings key) {
        return getSharedPreferences().getString(key.getId(), (String) key.getDefaultValue());
    }
}
