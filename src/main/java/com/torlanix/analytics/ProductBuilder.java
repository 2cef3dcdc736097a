/*
 * Holds one product's fields under unprefixed keys and, through toMapWithPrefix, copies them under
 * an index prefix for EventHitBuilder.build. Prices use Double.toString, so 99 becomes "99.0".
 */
package com.torlanix.analytics;

import java.util.HashMap;
import java.util.Map;

public class ProductBuilder {

    private Map<String, String> params;

    public ProductBuilder() {
        this.params = new HashMap();
    }

    private final void putField(String dimensionName, String value) {
        this.params.put(dimensionName, value);
    }

    public ProductBuilder setId(String sku) {
        putField("id", sku);
        return this;
    }

    public ProductBuilder setName(String itemName) {
        putField("nm", itemName);
        return this;
    }

    public ProductBuilder setCategory(String category) {
        putField("ca", category);
        return this;
    }

    public ProductBuilder setPosition(int position) {
        putField("ps", Integer.toString(position));
        return this;
    }

    public ProductBuilder setPrice(double unitPrice) {
        putField("pr", Double.toString(unitPrice));
        return this;
    }

    public ProductBuilder setQuantity(int employeesCount) {
        putField("qt", Integer.toString(employeesCount));
        return this;
    }

    /**
     * Returns a new map and leaves params untouched; prefix "pr2" turns "id" into "pr2id" and "pr"
     * into "pr2pr".
     */
    public final Map<String, String> toMapWithPrefix(String prefix) {
        HashMap result = new HashMap();
        for (Map.Entry entry :  this.params.entrySet())
            result.put(prefix + (String) entry.getKey(), entry.getValue());
        return result;
    }
}
