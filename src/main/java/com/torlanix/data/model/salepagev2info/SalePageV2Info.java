package com.torlanix.data.model.salepagev2info;

/**
 * The shop's answer to the sale page request.
 */
public class SalePageV2Info {
    private String ReturnCode;
    private Datum Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public Datum getData() {
        return Data;
    }

    public static class Datum {
        int SalePageId;
        int SaleProductSKUId;
        String Title;
        Double Price;
        int ShopCategoryId;
        String StatusDef;
        boolean IsShareToBuy;

        public int getSalePageId() {
            return SalePageId;
        }
    }
}
