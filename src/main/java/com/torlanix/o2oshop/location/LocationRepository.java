/*
 * Opens a shop's store list as a web page.
 */
package com.torlanix.o2oshop.location;

import android.support.v4.app.Fragment;

import com.torlanix.web.WebPageFragment;

/**
 * The shop's store list screen.
 */
public class LocationRepository {

    /** The store list web page of the given shop. */
    public static Fragment newInstance(int shopId) {
        // Shop 12, for example, gives the path /shop/storelist/12, which shopUrl makes into the
        // page address.
        return WebPageFragment.newInstance(WebPageFragment.shopUrl("/shop/storelist/" + shopId));
    }
}
