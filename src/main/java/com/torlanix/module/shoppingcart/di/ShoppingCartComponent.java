package com.torlanix.module.shoppingcart.di;

/**
 * The cart module's component.
 */
public interface ShoppingCartComponent {
}
