/*
 * Supplies the name of the activity that shows the shopping cart.
 */
package com.torlanix.feature;

public interface ShoppingCartFeature {
    String getActivityName();
}
