// Stand-in for the Google Analytics client's ecommerce ProductAction (not served by any registry): the action's fields under their Measurement Protocol keys.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_ADD = "add";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("&pa", action);
    }

    private ProductAction put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public ProductAction setProductActionList(String list) {
        return put("&pal", list);
    }

    public ProductAction setCheckoutStep(int step) {
        return put("&cos", Integer.toString(step));
    }

    public ProductAction setCheckoutOptions(String options) {
        return put("&col", options);
    }

    public ProductAction setTransactionId(String transactionId) {
        return put("&ti", transactionId);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return put("&ta", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return put("&tr", Double.toString(revenue));
    }

    public ProductAction setTransactionShipping(double shipping) {
        return put("&ts", Double.toString(shipping));
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
