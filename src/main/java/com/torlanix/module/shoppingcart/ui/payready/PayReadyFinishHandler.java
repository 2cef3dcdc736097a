/*
 * Closes the current activity and then calls NavTargetFactory.navigateHome; PayReadyUrlResolver
 * returns it for one of the err values it checks.
 */
package com.torlanix.module.shoppingcart.ui.payready;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.util.NavTargetFactory;
import com.torlanix.web.WebUrlHandler;

public class PayReadyFinishHandler implements WebUrlHandler {

    @Override
    public void handleUrl(FragmentActivity activity, Fragment fragment, WebView webView, String url) throws Exception {
        activity.finish();
        NavTargetFactory.navigateHome(activity);
    }
}
