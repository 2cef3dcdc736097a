/*
 * Accumulates enhanced-ecommerce product action fields for Measurement Protocol hits, starting
 * with "pa" set to the action type given to the constructor. Setters add transaction or checkout
 * keys and return this for chaining. EventHitBuilder.build copies getParams into the hit. Numbers
 * are stored with Double.toString and Integer.toString, so revenue 1200 becomes "1200.0".
 */
package com.torlanix.analytics;

import java.util.HashMap;
import java.util.Map;

public class ProductActionBuilder {
    private HashMap<String, String> params = new HashMap<>();

    public ProductActionBuilder(String productActionType) {
        params.put("pa", productActionType);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public ProductActionBuilder setTransactionId(String transactionId) {
        params.put("ti", transactionId);
        return this;
    }

    public ProductActionBuilder setTransactionAffiliation(String transactionAffiliation) {
        params.put("ta", transactionAffiliation);
        return this;
    }

    public ProductActionBuilder setTransactionRevenue(double revenue) {
        params.put("tr", Double.toString(revenue));
        return this;
    }

    public ProductActionBuilder setTransactionShipping(double shipping) {
        params.put("ts", Double.toString(shipping));
        return this;
    }

    public ProductActionBuilder setCheckoutStep(int checkoutStep) {
        params.put("cos", Integer.toString(checkoutStep));
        return this;
    }

    public ProductActionBuilder setCheckoutOptions(String checkoutOption) {
        params.put("col", checkoutOption);
        return this;
    }

    public ProductActionBuilder setProductActionList(String category) {
        params.put("pal", category);
        return this;
    }
}
