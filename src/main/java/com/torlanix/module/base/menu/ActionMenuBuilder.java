/*
 * Keeps two visibility flags, both true at first, and applies them to the search and cart items of
 * whatever menu it holds.
 */
package com.torlanix.module.base.menu;

import android.view.Menu;
import android.view.MenuItem;

import com.torlanix.module.base.R;

/**
 * Which items of the shop's menu (search, cart) a screen shows; refresh applies them again.
 */
public class ActionMenuBuilder implements ActionMenu {
    private Menu menu;
    private boolean searchVisible = true;
    private boolean cartVisible = true;

    /**
     * Without a menu, setItemsVisible only stores the flags and attach applies them later; for
     * example, setItemsVisible(false, true) followed by attach hides search.
     */
    public ActionMenuBuilder() {
    }

    /**
     * This constructor does not apply the flags; they stay true until a setter or refresh runs.
     */
    public ActionMenuBuilder(Menu menu) {
        this.menu = menu;
    }

    public void attach(Menu menu) {
        this.menu = menu;
        refresh();
    }

    public void setItemsVisible(boolean search, boolean cart) {
        searchVisible = search;
        cartVisible = cart;
        refresh();
    }

    public void refresh() {
        if (menu != null) {
            show(menu.findItem(R.id.action_search), searchVisible);
            show(menu.findItem(R.id.action_cart), cartVisible);
        }
    }

    private static void show(MenuItem item, boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }
}
