/*
 * Holds the whole computed cart as one object: the lines grouped by temperature, three further
 * line lists for sold-out lines, lines not mapped to the checkout and lines under their
 * purchase-extra threshold, cart and reach-quantity promotions, e-coupons, checkout choices,
 * shipping areas and many totals and flags. Almost everything is read-only; the selected e-coupon
 * id is the only value with a setter, so it can be changed locally. Primitive fields read 0 or
 * false when absent, while the boxed Double and Integer fields and the object fields stay null, so
 * those need null checks.
 */
package com.torlanix.data.model.shoppingcart.v4;

import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import java.math.BigDecimal;
import java.util.List;

/**
 * The cart's lines by group, the problem lists, promotions, the pay and shipping choices and the totals (Gson model).
 */
public class ShoppingCartData {
    /**
     * Groups of cart lines; each holds SalePageList entries and its own total payment.
     */
    private List<SalePageGroupList> SalePageGroupList;
    /**
     * The selected groups reuse the types of the entries in CheckoutType's lists.
     */
    private DisplayPayTypeList SelectedCheckoutPayTypeGroup;
    private DisplayShippingTypeList SelectedCheckoutShippingTypeGroup;
    private String ShopName;
    private double TotalPayment;
    private double TotalFee;
    /**
     * These three lists reuse the SalePageList line type, so each entry carries the same fields as
     * a normal cart line.
     */
    private List<SalePageList> SoldoutSalePageList;
    private List<SalePageList> UnMappingCheckoutSalePageList;
    private List<SalePageList> UnReachPurchaseExtraAmountThresholdSalePageList;
    private List<PromotionList> PromotionList;
    private List<ReachQtyPromotionList> ReachQtyPromotionList;
    private List<ECouponCouponDetail> ECouponCouponDetailList;
    /**
     * Holds the pay and shipping choices with their limits; like any object field here it may be
     * null.
     */
    private CheckoutType CheckoutType;
    private List<ShippingArea> ShippingAreaList;
    private ShippingArea SelectedShippingArea;
    /**
     * Primitive int, so it reads 0 when absent; this is the only field with a setter.
     */
    private int SelectedECouponSlaveId;
    private boolean CanOverseaShipping;
    private boolean HasOverseaSalePage;
    private boolean HasActiveEcouponCode;
    private boolean EnableECouponSelect;
    private boolean HasCrmShopContract;
    private double SubTotalPayment;
    private double TotalPrice;
    private double PromotionDiscount;
    private double ReachQtyPromotionDiscount;
    private double MemberTierPromotionDiscount;
    /**
     * Boxed, unlike the other discounts, so it is null when no e-coupon discount is given.
     */
    private Double ECouponDiscount;
    private int TotalSalePageCount;
    /**
     * Boxed Integer kept apart from TotalSalePageCount, which reads 0 instead of null when absent.
     */
    private Integer SalePageCount;
    /**
     * Boxed Double, null when not given.
     */
    private Double UnReachPurchaseExtraAmount;
    /**
     * BigDecimal keeps the weight as an exact decimal rather than a binary double.
     */
    private BigDecimal TotalWeight;
    private CrmMemberTier CrmMemberTier;

    public List<SalePageGroupList> getSalePageGroupList() {
        return SalePageGroupList;
    }

    public DisplayPayTypeList getSelectedCheckoutPayTypeGroup() {
        return SelectedCheckoutPayTypeGroup;
    }

    public DisplayShippingTypeList getSelectedCheckoutShippingTypeGroup() {
        return SelectedCheckoutShippingTypeGroup;
    }

    public String getShopName() {
        return ShopName;
    }

    public double getTotalPayment() {
        return TotalPayment;
    }

    public double getTotalFee() {
        return TotalFee;
    }

    public List<SalePageList> getSoldoutSalePageList() {
        return SoldoutSalePageList;
    }

    public List<SalePageList> getUnMappingCheckoutSalePageList() {
        return UnMappingCheckoutSalePageList;
    }

    public List<SalePageList> getUnReachPurchaseExtraAmountThresholdSalePageList() {
        return UnReachPurchaseExtraAmountThresholdSalePageList;
    }

    public List<PromotionList> getPromotionList() {
        return PromotionList;
    }

    public List<ReachQtyPromotionList> getReachQtyPromotionList() {
        return ReachQtyPromotionList;
    }

    public List<ECouponCouponDetail> getECouponCouponDetailList() {
        return ECouponCouponDetailList;
    }

    public CheckoutType getCheckoutType() {
        return CheckoutType;
    }

    public List<ShippingArea> getShippingAreaList() {
        return ShippingAreaList;
    }

    public ShippingArea getSelectedShippingArea() {
        return SelectedShippingArea;
    }

    public int getSelectedECouponSlaveId() {
        return SelectedECouponSlaveId;
    }

    public void setSelectedECouponSlaveId(int selectedECouponSlaveId) {
        SelectedECouponSlaveId = selectedECouponSlaveId;
    }

    public boolean getCanOverseaShipping() {
        return CanOverseaShipping;
    }

    public boolean getHasOverseaSalePage() {
        return HasOverseaSalePage;
    }

    public boolean getHasActiveEcouponCode() {
        return HasActiveEcouponCode;
    }

    public boolean getEnableECouponSelect() {
        return EnableECouponSelect;
    }

    public double getSubTotalPayment() {
        return SubTotalPayment;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public double getPromotionDiscount() {
        return PromotionDiscount;
    }

    public double getReachQtyPromotionDiscount() {
        return ReachQtyPromotionDiscount;
    }

    public double getMemberTierPromotionDiscount() {
        return MemberTierPromotionDiscount;
    }

    public Double getECouponDiscount() {
        return ECouponDiscount;
    }

    public int getTotalSalePageCount() {
        return TotalSalePageCount;
    }

    public Integer getSalePageCount() {
        return SalePageCount;
    }

    public Double getUnReachPurchaseExtraAmount() {
        return UnReachPurchaseExtraAmount;
    }

    public BigDecimal getTotalWeight() {
        return TotalWeight;
    }

    public CrmMemberTier getCrmMemberTier() {
        return CrmMemberTier;
    }

    /**
     * Named without the get prefix, unlike the other boolean getters here; it returns the
     * HasCrmShopContract field.
     */
    public boolean hasCrmShopContract() {
        return HasCrmShopContract;
    }
}
