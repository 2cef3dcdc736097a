/*
 * Six shipping kinds plus Unknown, with a lookup by exact, case-sensitive name.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * How a sale page ships.
 */
public enum SaleProductShippingTypeDef {
    Normal, CustomerAppointment, PreOrderWithStartDate, PreOrderWithStartDateAndEndDate, CustomMade, PreOrderWithWorkingDay, Unknown;

    /** The constant of that name; Unknown for null or an unknown name. */
    public static SaleProductShippingTypeDef from(String name) {
        // A null or unmatched name, such as "normal" in lower case, matches no constant and ends
        // at the Unknown return.
        for (SaleProductShippingTypeDef value : values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return Unknown;
    }
}
