/*
 * Extends WebView only to carry a ProductPlusWebHandler, which setMyHandler stores and each later
 * call replaces; its one constructor is the two-argument form that layout inflation calls.
 */
package com.torlanix.product.productplus;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.torlanix.product.productplus.handler.ProductPlusWebHandler;

/**
 * The WebView of a sale page's "product plus" HTML, with zoom buttons.
 */
public class ProductPlusWebView extends WebView {
    private ProductPlusWebHandler handler;

    public ProductPlusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyHandler(ProductPlusWebHandler handler) {
        this.handler = handler;
    }
}
