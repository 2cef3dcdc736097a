package com.torlanix.data.model.salepagev2info;

/**
 * Kind of a sale page, sent by name to the product page.
 */
public enum SalePageKindDef {
    Normal, Hidden;

    /** The kind of that name; Normal for null or an unknown name. */
    public static SalePageKindDef from(String name) {
        for (SalePageKindDef kind : values()) {
            if (kind.name().equals(name)) {
                return kind;
            }
        }
        return Normal;
    }
}
