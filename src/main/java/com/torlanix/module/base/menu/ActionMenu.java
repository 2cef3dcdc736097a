/*
 * Lets a screen switch its search and cart items on or off, and apply them again.
 */
package com.torlanix.module.base.menu;

/**
 * The items of the shop's menu that a screen shows.
 */
public interface ActionMenu {
    void setItemsVisible(boolean search, boolean cart);

    void refresh();
}
