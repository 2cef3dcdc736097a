/*
 * Compares the running API level with Honeycomb so callers can branch before using view
 * translation.
 */
package com.torlanix.module.base.util;

import android.os.Build;

/**
 * Platform features the views rely on.
 */
public class VersionChecker {

    /** View translation (setTranslationY) is there from Honeycomb on. */
    public static boolean isTranslationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
