package com.fenlatro.patient.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions.
 */
public class PermissionUtil {
    public static final int REQUEST_PERMISSION = 1100;

    /**
     * @return true when the permission is granted; otherwise asks the user for it and returns false
     * (the caller tries again after the user's answer)
     */
    public static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }
}
