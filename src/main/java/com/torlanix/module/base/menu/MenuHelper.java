/*
 * Inflates menu_main into the given menu and makes its cart item open the shopping cart through
 * Navigator.
 */
package com.torlanix.module.base.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.torlanix.module.base.R;
import com.torlanix.module.base.navigation.Navigator;

/**
 * The shop's options menu: search and the shopping cart.
 */
public final class MenuHelper {
    private MenuHelper() {
    }

    public static void setupMenu(final Activity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.menu_main, menu);
        // menu_main must contain action_cart, or findItem returns null here. Returning true
        // consumes the click, so no other handler sees it.
        menu.findItem(R.id.action_cart).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Navigator.openShoppingCart(activity);
                return true;
            }
        });
    }
}
