/*
 * Reports whether geofences can be used: the app needs location permission and, where the platform
 * requires it, background location as well.
 */
package com.torlanix.o2oshop;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import com.torlanix.module.base.util.PermissionUtils;

/**
 * Geofences need the fine location and, from Android 10, the background location as well.
 */
public class GeofencePermissionChecker {

    public boolean checkPermission(Context context) {
        // The background check is skipped below Android 10 (Q), where that permission does not
        // exist. From Q on, both checks must pass.
        return PermissionUtils.hasLocationPermission(context)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }
}
