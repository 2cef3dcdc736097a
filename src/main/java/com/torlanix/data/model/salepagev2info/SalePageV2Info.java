package com.torlanix.data.model.salepagev2info;

import java.util.List;

/**
 * The shop's answer to the sale page (v2) request: the page with its SKUs.
 */
public class SalePageV2Info {
    private String ReturnCode;
    private String Message;
    private Data Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public Data getData() {
        return Data;
    }

    public static class Data {
        int SalePageId;
        int SaleProductSKUId;
        String Title;
        Double Price;
        double SuggestPrice;
        int ShopCategoryId;
        String StatusDef;
        boolean IsShareToBuy;
        private List<SKUPropertySet> SKUPropertySetList;

        public int getSalePageId() {
            return SalePageId;
        }

        public String getTitle() {
            return Title;
        }

        public double getPrice() {
            return Price;
        }

        public List<SKUPropertySet> getSKUPropertySetList() {
            return SKUPropertySetList;
        }
    }

    /** One SKU of the page: its id, its property text ("" for a page without choices) and stock. */
    public static class SKUPropertySet {
        public int SaleProductSKUId;
        public String PropertyNameSet;
        public int SellingQty;
    }
}
