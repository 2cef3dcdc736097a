/*
 * A row hands out its value as an untyped Object, so what it holds depends on the implementing
 * row.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.model;

/**
 * A row of the store list and the value it shows.
 */
public interface Model {
    Object getValue();
}
