/*
 * Five temperature classes, including both Unknown and None, with a lookup by exact name.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * Temperature class of a cart group or delivery.
 */
public enum TemperatureTypeDef {
    Normal, Refrigerator, Freezer, Unknown, None;

    /** The constant of that name; Unknown for null or an unknown name. */
    public static TemperatureTypeDef from(String name) {
        // None is returned only for the exact name "None"; null and unmatched names give Unknown.
        for (TemperatureTypeDef value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return Unknown;
    }
}
