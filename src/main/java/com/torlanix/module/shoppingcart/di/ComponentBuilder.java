/*
 * One method, build, which gives the cart module's ShoppingCartComponent.
 */
package com.torlanix.module.shoppingcart.di;

public interface ComponentBuilder {
    ShoppingCartComponent build();
}
