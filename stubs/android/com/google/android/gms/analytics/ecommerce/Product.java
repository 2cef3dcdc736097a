// Stand-in for the Google Analytics client's ecommerce Product (not served by any registry): a product's fields under their Measurement Protocol keys.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new HashMap<>();

    private Product put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setPosition(int position) {
        return put("ps", Integer.toString(position));
    }

    public Product setPrice(double price) {
        return put("pr", Double.toString(price));
    }

    public Product setQuantity(int quantity) {
        return put("qt", Integer.toString(quantity));
    }

    /** The fields under the product's slot, e.g. "&pr1" + "id". */
    public Map<String, String> build(String prefix) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            result.put(prefix + entry.getKey(), entry.getValue());
        }
        return result;
    }
}
