/*
 * Adapts one SalePageList to the CartItem interface so a cart list can show and edit it as a
 * product row with view type 10003. Nearly every getter reads straight from the wrapped sale page,
 * and setQty writes the new quantity into it, so the change is seen by anything else holding the
 * same SalePageList. The app id is fixed at 7107, and isHidden is derived from the sale page's
 * kind string.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.data.model.salepagev2info.SalePageKindDef;
import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;
import com.torlanix.shoppingcart.CartItem;

import java.util.List;

public class SalePageItem implements CartItem {

    private int viewType;
    private SalePageList salePage;
    /**
     * Set once from the constructor's isSelected argument and returned by isSoldOut.
     */
    private boolean selected;


    public SalePageItem(SalePageList salePage, boolean isSelected) {
        this.salePage = salePage;
        this.viewType = 10003;
        this.selected = isSelected;
    }

    @Override
    public String getPicUrl() {
        return salePage.getPicUrl();
    }

    @Override
    public String getSkuPropertyDisplay() {
        return salePage.getSKUPropertyDisplay();
    }

    @Override
    public String getTitle() {
        return salePage.getTitle();
    }

    @Override
    public int getQty() {
        return salePage.getQty();
    }

    @Override
    public void setQty(int qty) {
        // Changes the shared SalePageList rather than a copy held here, so getQty returns the new
        // value straight away.
        salePage.setQty(qty);
    }

    @Override
    public double getTotalPayment() {
        return salePage.getTotalPayment();
    }

    @Override
    public double getTotalDiscount() {
        return salePage.getTotalDiscount();
    }

    @Override
    public int getQtyLimit() {
        return salePage.getQtyLimit();
    }

    @Override
    public int getSalePageId() {
        return salePage.getSalePageId();
    }

    @Override
    public int getAppId() {
        // The same constant for every item, whatever sale page is wrapped.
        return 7107;
    }

    @Override
    public int getSaleProductSkuId() {
        return salePage.getSaleProductSKUId();
    }

    @Override
    public int getSalePageGroupSeq() {
        return salePage.getSalePageGroupSeq();
    }

    @Override
    public boolean isExcludeECouponDiscount() {
        return salePage.getIsExcludeECouponDiscount();
    }

    @Override
    public boolean isSoldOut() {
        return selected;
    }

    @Override
    public List<SalePageGiftList> getGiftList() {
        return salePage.getSalePageGiftList();
    }

    @Override
    public List<SalePagePromotionList> getPromotionList() {
        return salePage.getPromotionList();
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public int getSize() {
        // Product rows report a size of zero.
        return 0;
    }

    @Override
    public String getSalePageKindDef() {
        return salePage.getSalePageKindDef();
    }

    @Override
    public String getCode() {
        return salePage.getCode();
    }

    @Override
    public boolean isPurchaseExtra() {
        return salePage.getIsPurchaseExtra();
    }

    @Override
    public double getPurchaseExtraAmountThreshold() {
        return salePage.getPurchaseExtraAmountThreshold();
    }

    @Override
    public boolean isHidden() {
        // The kind string is converted with SalePageKindDef.from; only the Hidden kind gives true,
        // and every other kind gives false.
        SalePageKindDef kind = SalePageKindDef.from(getSalePageKindDef());
        switch (kind) {
            case Hidden:
                return true;
            default:
                return false;
        }
    }

    public String getShippingTypeDef() {
        return salePage.getSaleProductShippingTypeDef();
    }
}
