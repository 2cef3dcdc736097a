/*
 * Four discount kinds, carrying no data beyond their constant names.
 */
package com.torlanix.model;

/**
 * The discount kinds of a promotion (its DiscountTypeDef).
 */
public enum DiscountType {
    FixedPrice,
    DiscountPrice,
    DiscountRate,
    FreeGift
}
