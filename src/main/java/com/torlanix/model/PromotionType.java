/*
 * Six promotion kinds, carrying no data beyond their constant names.
 */
package com.torlanix.model;

/**
 * The promotion kinds (a promotion's TypeDef).
 */
public enum PromotionType {
    ReachQty,
    TotalQty,
    TotalQtyV2,
    TotalPrice,
    TotalPriceV2,
    CrmMemberTierTotalPrice
}
