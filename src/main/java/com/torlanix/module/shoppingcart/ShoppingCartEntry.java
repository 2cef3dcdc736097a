/*
 * Exposes the shopping cart module through the ShoppingCartFeature contract. Each entry instance
 * builds its own dependency component and reports the activity class name that callers launch by
 * name.
 */
package com.torlanix.module.shoppingcart;

import com.torlanix.feature.ShoppingCartFeature;
import com.torlanix.module.shoppingcart.di.ShoppingCartComponent;
import com.torlanix.module.shoppingcart.di.ShoppingCartComponentImpl;
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity;

public class ShoppingCartEntry implements ShoppingCartFeature {
    public final ShoppingCartComponent component = ShoppingCartComponentImpl.builder().build();

    @Override
    public String getActivityName() {
        return ShoppingCartActivity.class.getName();
    }
}
