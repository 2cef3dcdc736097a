/*
 * Holds one strip's title, its amount threshold and the sale pages offered in it; the threshold is
 * a primitive double, so a missing value reads 0.
 */
package com.torlanix.data.model.shoppingcart.buyextra;

import java.util.List;

/**
 * A buy-extra strip (Gson model).
 */
public class BuyExtraData {
    private String Title;
    private double AmountThreshold;
    private List<SalePage> SalePageList;

    public String getTitle() {
        return Title;
    }

    public double getAmountThreshold() {
        return AmountThreshold;
    }

    public List<SalePage> getSalePageList() {
        return SalePageList;
    }
}
