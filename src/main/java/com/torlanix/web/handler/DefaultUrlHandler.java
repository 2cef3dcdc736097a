/*
 * Handles a URL by loading it into the same WebView, so the page navigates as if no handler had
 * run.
 */
package com.torlanix.web.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.web.WebUrlHandler;

/**
 * Loads the URL in the same WebView.
 */
public class DefaultUrlHandler implements WebUrlHandler {
    @Override
    public void handleUrl(FragmentActivity activity, Fragment fragment, WebView webView, String url) {
        webView.loadUrl(url);
    }
}
