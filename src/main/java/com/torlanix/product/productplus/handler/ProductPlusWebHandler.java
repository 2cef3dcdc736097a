/*
 * Holds one LinearLayout, set through setScaleLayout; each call replaces the one held before.
 */
package com.torlanix.product.productplus.handler;

import android.widget.LinearLayout;

/**
 * Keeps the zoom buttons' layout of the product-plus page.
 */
public class ProductPlusWebHandler {
    private LinearLayout scaleLayout;

    public void setScaleLayout(LinearLayout scaleLayout) {
        this.scaleLayout = scaleLayout;
    }
}
