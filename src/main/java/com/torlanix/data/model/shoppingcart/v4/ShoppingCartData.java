package com.torlanix.data.model.shoppingcart.v4;

import com.torlanix.data.model.ecoupon.ECouponCouponDetail;

import java.util.List;

/**
 * The cart's lines by group, the selected pay and shipping types and the totals (Gson model).
 */
public class ShoppingCartData {
    private List<SalePageGroupList> SalePageGroupList;
    private DisplayPayTypeList SelectedCheckoutPayTypeGroup;
    private DisplayShippingTypeList SelectedCheckoutShippingTypeGroup;
    private String ShopName;
    private double TotalPayment;
    private double TotalFee;
    private List<ECouponCouponDetail> ECouponCouponDetailList;
    private int SelectedECouponSlaveId;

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

    public List<ECouponCouponDetail> getECouponCouponDetailList() {
        return ECouponCouponDetailList;
    }

    public int getSelectedECouponSlaveId() {
        return SelectedECouponSlaveId;
    }

    public void setSelectedECouponSlaveId(int selectedECouponSlaveId) {
        SelectedECouponSlaveId = selectedECouponSlaveId;
    }
}
