/*
 * getData is untyped, and each holder converts it, mostly with String.valueOf.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item;

/**
 * A row of the reach-quantity page and the data its holder binds.
 */
public interface ReachQtyItem {
    Object getData();
}
