/*
 * Converts dp to pixels and reads the screen width in pixels from the display metrics.
 */
package com.ixdetec.baseframe.utils;

import android.content.Context;

/**
 * dp to pixels and the screen width.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
