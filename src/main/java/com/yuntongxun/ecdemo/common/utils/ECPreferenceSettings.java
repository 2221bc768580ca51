/*
 * Preference keys, each pairing a SharedPreferences key string with a default; ECPreferences reads
 * and writes only through getId and getDefaultValue.
 */
package com.yuntongxun.ecdemo.common.utils;

/**
 * 偏好设置项：键与默认值
 */
public enum ECPreferenceSettings {
    /** 裁剪或选中图片的输出路径 */
    SETTINGS_CROPIMAGE_OUTPUTPATH("com.yuntongxun.ecdemo_crop_image_output_path", "");

    private final String mId;
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        this.mId = id;
        this.mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
