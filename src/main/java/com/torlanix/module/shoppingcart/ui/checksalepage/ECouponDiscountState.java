/*
 * Ordinal order matters: ECouponViewHolder picks its title from a string array by ordinal, so
 * reordering or adding constants needs the array changed to match.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

/**
 * What the e-coupon row of the cart offers: no coupon usable now, a chosen coupon (ticket), a
 * coupon code, none chosen, or coupons switched off. The row's words are
 * shoppingcart_ecoupon_states, in this order.
 */
public enum ECouponDiscountState {
    CANNOT_USE_NOW, TICKET, CODE, NONE, DISABLE
}
