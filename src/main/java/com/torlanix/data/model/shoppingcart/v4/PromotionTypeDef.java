/*
 * Four promotion kinds plus Unknown, with a lookup by exact, case-sensitive name.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * Promotion kinds the cart links to.
 */
public enum PromotionTypeDef {
    ReachQty, TotalPrice, TotalQty, TotalPriceFreeGift, Unknown;

    /** The constant of that name; Unknown for null or an unknown name. */
    public static PromotionTypeDef from(String name) {
        // Null never equals a constant's name, so null and unmatched names both reach the Unknown
        // return.
        for (PromotionTypeDef value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return Unknown;
    }
}
