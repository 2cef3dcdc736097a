/*
 * Builds the device part of the User-Agent as "(Android <release>; <manufacturer> <model>;
 * <package name>)".
 */
package com.torlanix.util;

import android.content.Context;
import android.os.Build;

/**
 * Describes the device for the User-Agent header.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getSystemInfo(Context context) {
        return "(Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + "; "
                + context.getPackageName() + ")";
    }
}
