/*
 * Holds the pay and shipping groups offered at checkout, a display message, two over-limit flags
 * and two price limits, all read through getters only. The limits are boxed Doubles and can be
 * null when not given, while the flags default to false.
 */
package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/**
 * The pay and shipping choices of the cart and their limits (Gson model).
 */
public class CheckoutType {
    private String DisplayMessage;
    private List<DisplayPayTypeList> DisplayPayTypeList;
    private List<DisplayShippingTypeList> DisplayShippingTypeList;
    private boolean IsTotalPriceOverShippingLimit;
    private boolean IsTotalPriceOverPayTypeLimit;
    /**
     * Boxed, so an absent limit is null and has to be checked before it is unboxed.
     */
    private Double ShippingMaxPriceLimit;
    private Double MaxOverLimitPayTypePrice;

    public String getDisplayMessage() {
        return DisplayMessage;
    }

    public List<DisplayPayTypeList> getDisplayPayTypeList() {
        return DisplayPayTypeList;
    }

    public List<DisplayShippingTypeList> getDisplayShippingTypeList() {
        return DisplayShippingTypeList;
    }

    public boolean getIsTotalPriceOverShippingLimit() {
        return IsTotalPriceOverShippingLimit;
    }

    public boolean getIsTotalPriceOverPayTypeLimit() {
        return IsTotalPriceOverPayTypeLimit;
    }

    public Double getShippingMaxPriceLimit() {
        return ShippingMaxPriceLimit;
    }

    public Double getMaxOverLimitPayTypePrice() {
        return MaxOverLimitPayTypePrice;
    }
}
