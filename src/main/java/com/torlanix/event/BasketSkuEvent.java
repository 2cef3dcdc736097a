/*
 * Immutable event carrying a chosen SKU id, its quantity and the SKU's property name, all fixed at
 * construction.
 */
package com.torlanix.event;

/**
 * Posted when a SKU and quantity were chosen for a promotion basket.
 */
public class BasketSkuEvent {
    private final int skuId;
    private final int qty;
    /**
     * Display name of the chosen SKU's property, stored as given with no check.
     */
    private final String skuPropertyName;

    public BasketSkuEvent(int skuId, int qty, String skuPropertyName) {
        this.skuId = skuId;
        this.qty = qty;
        this.skuPropertyName = skuPropertyName;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getQty() {
        return qty;
    }

    public String getSkuPropertyName() {
        return skuPropertyName;
    }
}
