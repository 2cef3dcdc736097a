/*
 * Two values; any switch over this enum needs a case for each.
 */
package com.torlanix.module.promotion.ui.v2;

/**
 * What a promotion applies to: chosen sale pages, or the whole shop.
 */
public enum TargetType {
    PromotionSalePage,
    Shop
}
