package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/**
 * One group of cart lines (Gson model).
 */
public class SalePageGroupList {
    private List<SalePageList> SalePageList;

    public List<SalePageList> getSalePageList() {
        return SalePageList;
    }
}
