/*
 * Compares the running API level with Lollipop so callers can pick the cookie handling for that
 * WebView generation.
 */
package com.torlanix.module.base.util;

import android.os.Build;

public final class WebViewUtil {
    private WebViewUtil() {
    }

    /** From Lollipop the WebView keeps its cookies by itself (no CookieSyncManager). */
    public static boolean isModernWebView() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
