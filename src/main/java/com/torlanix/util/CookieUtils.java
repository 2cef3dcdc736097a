/*
 * Thin wrappers over WebView's shared CookieManager, plus a reader of a URL's query string.
 */
package com.torlanix.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import java.util.HashMap;

/**
 * The web pages' cookies.
 */
public final class CookieUtils {
    private CookieUtils() {
    }

    public static void clearAll(Context context) {
        // The context is not used. Removal runs asynchronously with no callback, so cookies may
        // still be present right after this returns.
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Sets name=value for the domain (the app id names the app that set it). */
    public static void setCookie(String domain, String name, String value, String appId, String path) {
        // The parts are joined as given, without encoding, so a ';' inside value would end the
        // value early.
        CookieManager.getInstance().setCookie(domain, name + "=" + value + "; path=" + path + "; app=" + appId);
    }

    /** The query parameters of the URL. */
    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first decoded value, so a repeated name keeps only its
            // first value.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
