/*
 * Turns a matched URL into a reload request by forwarding it to the CartEventListener given at
 * construction. PayReadyUrlResolver returns it for error URLs whose path contains
 * ShoppingCart/Index.
 */
package com.torlanix.module.shoppingcart.ui.payready;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.torlanix.module.shoppingcart.listener.CartEventListener;
import com.torlanix.web.WebUrlHandler;

public class PayReadyCartHandler implements WebUrlHandler {

    private CartEventListener listener;

    public PayReadyCartHandler(CartEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleUrl(FragmentActivity activity, Fragment fragment, WebView webView, String url) throws Exception {
        // With a null listener nothing happens, yet the caller still treats the URL as handled and
        // does not load it.
        if (this.listener != null) {
            this.listener.onReload(url);
        }
    }
}
