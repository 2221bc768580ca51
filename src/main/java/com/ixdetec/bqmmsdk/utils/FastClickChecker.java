package com.ixdetec.bqmmsdk.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * Small helpers of the SDK: the double-tap guard, the no-network toast and the cache folders.
 */
public class FastClickChecker {
    private static long lastClickTime;

    /** True when the last tap was less than half a second ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void showNoNetworkToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A folder under the app's cache, made if absent. */
    public static File getCacheDirectory(Context context, String relativePath) {
        File dir = new File(context.getCacheDir(), relativePath);
        dir.mkdirs();
        return dir;
    }

    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return size;
    }

    /** Deletes what the folder holds, and the folder too when deleteSelf. */
    public static void deleteDir(File dir, boolean deleteSelf) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file, true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }
}
