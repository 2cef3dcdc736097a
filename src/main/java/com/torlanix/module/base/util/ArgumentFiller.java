/*
 * Puts the current shop's id into a screen's argument bundle under the shared shop-id key.
 */
package com.torlanix.module.base.util;

import android.os.Bundle;

import com.torlanix.TorlaNixApp;

/**
 * Adds the arguments that every screen of the shop reads (the shop id) to a screen's arguments.
 */
public final class ArgumentFiller {
    private ArgumentFiller() {
    }

    public static void fill(Bundle args) {
        // An id the caller already put in is kept; only a missing one is filled from the app's
        // shop data.
        if (!args.containsKey("com.torlanix.extra.shopId")) {
            args.putInt("com.torlanix.extra.shopId", TorlaNixApp.getShopData().shopId);
        }
    }
}
