/*
 * Checks whether the fine-location permission is granted to the app.
 */
package com.torlanix.module.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app may read the fine (GPS) location. */
    public static boolean hasLocationPermission(Context context) {
        // PermissionChecker can also answer with a denial by app-op; only the granted answer
        // returns true.
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
