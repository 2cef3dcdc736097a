/*
 * Describes one e-coupon discount row in the check-sale list. It keeps the owning
 * ECouponDiscountState, the coupon detail and a separate discount amount, and reports a fixed view
 * type and a size of 14 dp. Price and limit are read straight from the coupon on each call, so
 * those two getters need a non-null coupon.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.shoppingcart.ui.checksalepage.ECouponDiscountState;
import com.torlanix.shoppingcart.CartItem2;

public class ECouponDiscountItem implements CartItem2 {

    private ECouponCouponDetail coupon;
    /**
     * Supplied by the caller and returned unchanged; it is held apart from the coupon's own
     * DiscountPrice.
     */
    private double discountAmount;

    private int viewType;

    private ECouponDiscountState parent;

    public ECouponDiscountItem(ECouponDiscountState parent, ECouponCouponDetail coupon, double discountAmount) {
        this.parent = parent;
        this.coupon = coupon;
        this.discountAmount = discountAmount;
        this.viewType = 10011;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSize() {
        return DisplayUtils.dpToPx(14f, TorlaNixApp.getAppResources().getDisplayMetrics());
    }

    public double getDiscountPrice() {
        return coupon.DiscountPrice;
    }

    public ECouponDiscountState getParent() {
        return parent;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getMaxDiscountLimit() {
        return coupon.ECouponMaxDiscountLimit;
    }
}
