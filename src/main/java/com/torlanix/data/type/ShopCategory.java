/*
 * Maps a one-letter scope code to one of two constants by exact name match.
 */
package com.torlanix.data.type;

/**
 * Category scope of a category or search page, written as a one-letter code (character 6 of a layout
 * entry's TargetProperty, or the "shopcategory" parameter of a shop URL).
 */
public enum ShopCategory {
    s, m;

    /** The constant with this code, or null for an unknown or null code. */
    public static ShopCategory fromCode(String code) {
        // The match is case-sensitive, so "S" finds nothing and returns null.
        for (ShopCategory category : values()) {
            if (category.name().equals(code)) {
                return category;
            }
        }
        return null;
    }
}
