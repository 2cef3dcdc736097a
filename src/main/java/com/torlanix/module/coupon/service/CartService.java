/*
 * Cart operations the coupon screens use: refresh with a completion callback, pick a coupon by
 * slave id and apply it, and read the cart data.
 */
package com.torlanix.module.coupon.service;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;

/**
 * The shopping cart as the online-use screen reads and changes it.
 */
public interface CartService {
    void refreshShoppingCart(CartCallback callback);

    void setSelectedCouponSlaveId(int slaveId);

    /** Marks the cart for recalculation with the chosen coupon. */
    void applySelectedCoupon();

    ShoppingCartData getShoppingCartData();
}
