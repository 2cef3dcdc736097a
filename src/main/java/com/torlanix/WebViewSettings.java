/*
 * Turns on JavaScript and DOM storage for a WebView and sets UTF-8 as the text encoding for pages
 * that name none.
 */
package com.torlanix;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * How the app's WebViews are set up to show the shop's pages.
 */
public final class WebViewSettings {
    private WebViewSettings() {
    }

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
