/*
 * One method; implementers must check for null before reading any shipping settings.
 */
package com.torlanix.module.shoppingcart.listener;

import com.torlanix.data.model.shoppingcart.v4.ShopShipping;

/**
 * Gets the shop's shipping settings (null when they could not be loaded).
 */
public interface ShippingCallback {
    void onShippingLoaded(ShopShipping shopShipping);
}
