/*
 * Wraps one ShoppingCartData as a cart list row and exposes read-only queries on it for the code
 * that binds the row. The row always reports view type 10015, and its size is the spacing value
 * passed in by the caller.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.shoppingcart.CartItem2;

public class CheckSalePageCartItem implements CartItem2 {
    private ShoppingCartData cartData;
    private int spacing;
    private int viewType;

    public CheckSalePageCartItem(ShoppingCartData cartData, int spacing) {
        this.cartData = cartData;
        this.spacing = spacing;
        // The view type is fixed here and has no setter, so every instance reports 10015.
        this.viewType = 10015;
    }

    public ShoppingCartData getCartData() {
        return this.cartData;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public int getSize() {
        return this.spacing;
    }

    /**
     * 判斷是否有使用折價券
     *
     * @return 是否有使用折價券
     */
    public boolean hasActiveEcoupon() {
        return this.cartData.getHasActiveEcouponCode();
    }

    /**
     * 判斷是否有折價券明細
     *
     * @return 是否有折價券明細
     */
    public boolean hasEcouponDetails() {
        // True only when the coupon detail list holds at least one entry; an empty list gives
        // false.
        return this.cartData.getECouponCouponDetailList().size() > 0;
    }

    /**
     * 取得總金額
     *
     * @return 總金額
     */
    public double getTotalPrice() {
        return this.cartData.getTotalPrice();
    }

    /**
     * 取得會員等級名稱
     *
     * @return 會員等級名稱
     */
    public String getMemberTierName() {
        // The chained call needs a member tier on the cart data; a null tier makes this throw
        // NullPointerException.
        return this.cartData.getCrmMemberTier().getCrmShopMemberCardName();
    }
}
