package com.ralnebex.redpacketui.utils;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap: true when the last tap let through was less than the
 * interval ago (that tap is then ignored).
 */
public final class FastClickUtils {
    private static final long INTERVAL = 500;
    private static final long DOUBLE_INTERVAL = 1000;
    private static long lastClick = -DOUBLE_INTERVAL;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        return tooSoon(INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick() {
        return tooSoon(DOUBLE_INTERVAL);
    }

    private static boolean tooSoon(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < interval && now >= lastClick) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
