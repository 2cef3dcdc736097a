package com.torlanix.data.model.shoppingcart.v4;

/**
 * One cart line: a sale page with its quantity and price (Gson model).
 */
public class SalePageList {
    private Integer SalePageId;
    private String Title;
    private double AveragePayment;
    private int Qty;
    private Integer SourceShopCategoryId;
    private int SaleProductSKUId;
    private int SalePageGroupSeq;
    private String PicUrl;
    private String SKUPropertyDisplay;
    private String SalePageKindDef;
    private String Code;
    private int QtyLimit;
    private double TotalPayment;
    private double TotalDiscount;
    private boolean IsExcludeECouponDiscount;
    private boolean IsPurchaseExtra;
    private double PurchaseExtraAmountThreshold;

    public Integer getSalePageId() {
        return SalePageId;
    }

    public String getTitle() {
        return Title;
    }

    public double getAveragePayment() {
        return AveragePayment;
    }

    public int getQty() {
        return Qty;
    }

    public Integer getSourceShopCategoryId() {
        return SourceShopCategoryId;
    }

    public int getSaleProductSKUId() {
        return SaleProductSKUId;
    }

    public int getSalePageGroupSeq() {
        return SalePageGroupSeq;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getSKUPropertyDisplay() {
        return SKUPropertyDisplay;
    }

    public String getSalePageKindDef() {
        return SalePageKindDef;
    }

    public String getCode() {
        return Code;
    }

    public int getQtyLimit() {
        return QtyLimit;
    }

    public double getTotalPayment() {
        return TotalPayment;
    }

    public double getTotalDiscount() {
        return TotalDiscount;
    }

    public boolean getIsExcludeECouponDiscount() {
        return IsExcludeECouponDiscount;
    }

    public boolean getIsPurchaseExtra() {
        return IsPurchaseExtra;
    }

    public double getPurchaseExtraAmountThreshold() {
        return PurchaseExtraAmountThreshold;
    }
}
