package com.torlanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The add-to-cart button of sale page cards; AddCartCallback names where an add-to-cart came from.
 */
public class AddShoppingCartButton extends Button {
    public AddShoppingCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where an add-to-cart came from: a sale page card or a buy-extra strip. */
    public static class AddCartCallback {
        public static class SalePageAddCartCallback extends AddCartCallback {
        }

        public static class BuyExtraAddCartCallback extends AddCartCallback {
        }
    }
}
