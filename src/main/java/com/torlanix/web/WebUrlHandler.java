/*
 * Lets a web screen act natively on a URL instead of loading it; implementations get the activity,
 * fragment and WebView, and may throw.
 */
package com.torlanix.web;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * Handles a URL a web screen was about to load, natively.
 */
public interface WebUrlHandler {
    void handleUrl(FragmentActivity activity, Fragment fragment, WebView webView, String url) throws Exception;
}
