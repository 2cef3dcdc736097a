/*
 * Maps a URL the web view is about to open to the WebUrlHandler that PayReadyFragment should run,
 * or to null to let the page load normally.
 */
package com.torlanix.module.shoppingcart.ui.payready;

import android.net.Uri;

import com.torlanix.module.shoppingcart.listener.CartEventListener;
import com.torlanix.util.CodeUtils;
import com.torlanix.web.WebUrlHandler;
import com.torlanix.web.handler.DefaultUrlHandler;
import com.torlanix.web.handler.ExternalUrlHandler;
import com.torlanix.web.handler.HomeUrlHandler;

public class PayReadyUrlResolver {

    /**
     * Lowercases the URL first, so every later test sees lowercase text. If isTorlanixDomain
     * accepts the URL and its query has err, the err value picks the NoSpace or finish handler;
     * otherwise the path picks the cart reload or default handler. Without err, ref=home picks
     * HomeUrlHandler. External URLs get ExternalUrlHandler, and everything else gets null.
     */
    public WebUrlHandler resolve(CartEventListener listener, String url) {
        url = url.toLowerCase();
        Uri uri = Uri.parse(url);
        String query = uri.getQuery() == null ? "" : uri.getQuery();

        if (CodeUtils.isTorlanixDomain(url)) {
            if (hasErrorParam(query)) {
                String err = uri.getQueryParameter("err");
                if (err != null) {
                    if (CodeUtils.contains(err, "NoSpace")) {
                        return new PayReadyNoSpaceHandler(listener);
                    } else if (CodeUtils.contains(err, "LinePaymentConfirmFailure")) {
                        return new PayReadyFinishHandler();
                    }
                }
                return uri.getPath() != null && CodeUtils.contains(uri.getPath(), "ShoppingCart/Index") ?
                    new PayReadyCartHandler(listener) : new DefaultUrlHandler();
            }
            if (CodeUtils.contains(url, "ref=home")) {
                return new HomeUrlHandler();
            }

        } else if (CodeUtils.isExternalUrl(url)) {
            return new ExternalUrlHandler();

        }
        return null;
    }

    /**
     * Matches err anywhere in the query text, not only as a parameter name. For example, q=terrace
     * passes, then getQueryParameter returns null and the path check decides.
     */
    private boolean hasErrorParam(String query) {
        return query.indexOf("err") >= 0;
    }
}
