/*
 * Ends the current activity and opens the home screen through Navigator; the URL itself is
 * ignored.
 */
package com.torlanix.web.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.web.WebUrlHandler;

/**
 * A link back to the shop's home: leaves the web screen for the home screen.
 */
public class HomeUrlHandler implements WebUrlHandler {
    @Override
    public void handleUrl(FragmentActivity activity, Fragment fragment, WebView webView, String url) {
        // finish only schedules the close, so the activity can still serve as the context for
        // opening home.
        activity.finish();
        Navigator.openHomepage(activity);
    }
}
