/*
 * Holds one pay type group: its display name, its statistics type name as a raw string and an
 * InstallmentType that may be null, read through getters only.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * A pay type group of the cart (Gson model).
 */
public class DisplayPayTypeList {
    private String DisplayName;
    private String StatisticsTypeDef;
    private InstallmentType InstallmentType;

    public String getDisplayName() {
        return DisplayName;
    }

    public String getStatisticsTypeDef() {
        return StatisticsTypeDef;
    }

    public InstallmentType getInstallmentType() {
        return InstallmentType;
    }
}
