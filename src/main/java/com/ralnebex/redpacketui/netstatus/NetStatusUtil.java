/*
 * A static connectivity check, plus a small immutable event that carries the result.
 */
package com.ralnebex.redpacketui.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and the event the base activity hands its subclasses when that
 * changes.
 */
public final class NetStatusUtil {
    private NetStatusUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        // The service is fetched from the application context. A missing service or no active
        // network both count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        // Returns exactly what isNetworkAvailable returns.
        return isNetworkAvailable(context);
    }

    public static class NetStatusEvent {
        public final boolean connected;

        public NetStatusEvent(boolean connected) {
            this.connected = connected;
        }
    }
}
