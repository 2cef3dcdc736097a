/*
 * Builds the reach-quantity fragment and passes the promotion id in its arguments bundle, which
 * the platform keeps when it recreates the fragment.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Makes the reach-quantity page of one promotion.
 */
public class ShoppingCartReachQtyFragmentFactory {
    /**
     * Public, so the side that reads the id back can use the same key.
     */
    public static final String PROMOTION_ID = "com.torlanix.shoppingcart.reachqty.promotion.id";

    public static Fragment newInstance(int promotionId) {
        Bundle args = new Bundle();
        args.putInt(PROMOTION_ID, promotionId);
        Fragment fragment = new ShoppingCartReachQtyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
