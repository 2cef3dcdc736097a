/*
 * Holds one cart line: ids, title, picture, SKU text, quantity and limit, average and total
 * payment, discount, gifts, promotions and several flags and type names. Most values are
 * read-only; only the quantity has a setter, so code can change it locally. The kind and shipping
 * type stay raw strings, which SalePageKindDef.from and SaleProductShippingTypeDef.from can
 * convert.
 */
package com.torlanix.data.model.shoppingcart.v4;

import java.util.List;

/**
 * One cart line: a sale page with its quantity and price (Gson model).
 */
public class SalePageList {
    /**
     * Boxed Integer, so an absent sale page id stays null.
     */
    private Integer SalePageId;
    private String Title;
    private double AveragePayment;
    private int Qty;
    /**
     * Boxed as well, so a line without a source category holds null rather than 0.
     */
    private Integer SourceShopCategoryId;
    private int SaleProductSKUId;
    private int SalePageGroupSeq;
    private String PicUrl;
    private String SKUPropertyDisplay;
    private double TotalDiscount;
    private double TotalPayment;
    private int QtyLimit;
    private boolean IsExcludeECouponDiscount;
    private List<SalePageGiftList> SalePageGiftList;
    /**
     * Each entry is a SalePagePromotionList, not the cart-level PromotionList class of this
     * package.
     */
    private List<SalePagePromotionList> PromotionList;
    private String SalePageKindDef;
    private String Code;
    /**
     * Paired with the threshold below; both are primitives, so missing values read false and 0.
     */
    private boolean IsPurchaseExtra;
    private double PurchaseExtraAmountThreshold;
    private String SaleProductShippingTypeDef;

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

    public double getTotalDiscount() {
        return TotalDiscount;
    }

    public double getTotalPayment() {
        return TotalPayment;
    }

    public int getQtyLimit() {
        return QtyLimit;
    }

    public boolean getIsExcludeECouponDiscount() {
        return IsExcludeECouponDiscount;
    }

    public List<SalePageGiftList> getSalePageGiftList() {
        return SalePageGiftList;
    }

    public List<SalePagePromotionList> getPromotionList() {
        return PromotionList;
    }

    public String getSalePageKindDef() {
        return SalePageKindDef;
    }

    public String getCode() {
        return Code;
    }

    public boolean getIsPurchaseExtra() {
        return IsPurchaseExtra;
    }

    public double getPurchaseExtraAmountThreshold() {
        return PurchaseExtraAmountThreshold;
    }

    public String getSaleProductShippingTypeDef() {
        return SaleProductShippingTypeDef;
    }

    /**
     * Changes only this object's quantity; the totals and payments held here are not recalculated.
     */
    public void setQty(int qty) {
        Qty = qty;
    }
}
