/*
 * Stores the cart badge count in a private preferences file for other screens to read.
 */
package com.torlanix.module.base.badge;

import android.content.Context;

/**
 * Keeps the cart badge count that the app's cart icons show.
 */
public class BadgeHelper {
    private static final String PREFS = "com.torlanix.badge";

    public static class CartBadgeUpdater {
        private final Context context;

        public CartBadgeUpdater(Context context) {
            this.context = context;
        }

        public void updateBadge(int count) {
            // Overwrites the previous count under the "cart" key; apply writes in the background.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("cart", count).apply();
        }
    }
}
