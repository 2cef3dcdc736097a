/*
 * Hands the URL to whatever app accepts an ACTION_VIEW intent for it, while the WebView keeps its
 * current page.
 */
package com.torlanix.web.handler;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.web.WebUrlHandler;

/**
 * Opens a page outside the shop in the browser.
 */
public class ExternalUrlHandler implements WebUrlHandler {
    @Override
    public void handleUrl(FragmentActivity activity, Fragment fragment, WebView webView, String url) {
        // With no app for the URL, startActivity throws ActivityNotFoundException to the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
