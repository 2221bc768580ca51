package com.fenlatro.patient.helper;

import android.view.View;

/**
 * 展开/收起视图
 */
public class AnimUtils {

    public static void expand(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void collapse(View v) {
        v.setVisibility(View.GONE);
    }
}
