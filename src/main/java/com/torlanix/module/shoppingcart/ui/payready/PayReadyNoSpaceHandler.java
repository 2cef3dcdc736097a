/*
 * Forwards a URL to the listener's onShowLoading so the host can react to a NoSpace error;
 * PayReadyUrlResolver returns it for that err value.
 */
package com.torlanix.module.shoppingcart.ui.payready;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.module.shoppingcart.listener.CartEventListener;
import com.torlanix.web.WebUrlHandler;

public class PayReadyNoSpaceHandler implements WebUrlHandler {

    private CartEventListener listener;

    public PayReadyNoSpaceHandler(CartEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleUrl(FragmentActivity activity, Fragment fragment, WebView webView, String url) throws Exception {
        // With a null listener nothing is called, though the caller still reports the URL as
        // handled and does not load it.
        if (this.listener != null) {
            listener.onShowLoading(url);
        }
    }
}
