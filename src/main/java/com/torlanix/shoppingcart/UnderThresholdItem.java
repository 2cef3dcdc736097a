/*
 * Wraps one SalePageList as a CartItem for a line whose purchase-extra amount threshold is not
 * reached. Getters read through to the wrapped page. getViewType returns the fixed code 10020 and
 * getSize returns the index given at construction. Gift and promotion lists are null and setQty
 * does nothing. ShoppingCartStore.removeItemsByType recognizes this class and removes matches from
 * UnReachPurchaseExtraAmountThresholdSalePageList.
 */
package com.torlanix.shoppingcart;

import com.torlanix.data.model.salepagev2info.SalePageKindDef;
import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;

import java.util.List;

public class UnderThresholdItem implements CartItem {

    private SalePageList salePage;
    /**
     * Position value passed in by the creator; it is returned by getSize without any range check.
     */
    private int index;

    public UnderThresholdItem(SalePageList salePage, int index) {
        this.salePage = salePage;
        this.index = index;
    }

    @Override
    public int getViewType() {
        // Returns the code directly rather than keeping it in a field as the other two wrappers
        // do.
        return 10020;
    }

    @Override
    public int getSize() {
        return index;
    }

    @Override
    public double getTotalPayment() {
        return salePage.getTotalPayment();
    }

    @Override
    public int getQty() {
        return salePage.getQty();
    }

    @Override
    public String getPicUrl() {
        return salePage.getPicUrl();
    }

    @Override
    public String getTitle() {
        return salePage.getTitle();
    }

    @Override
    public String getSkuPropertyDisplay() {
        return salePage.getSKUPropertyDisplay();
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

    /**
     * Quantity changes are ignored, so getQty always reflects the wrapped page.
     */
    @Override
    public void setQty(int qty) {

    }

    @Override
    public int getAppId() {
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

    /**
     * Both lists are null rather than empty, so callers must check before iterating.
     */
    @Override
    public List<SalePageGiftList> getGiftList() {
        return null;
    }

    @Override
    public List<SalePagePromotionList> getPromotionList() {
        return null;
    }

    @Override
    public boolean isExcludeECouponDiscount() {
        return salePage.getIsExcludeECouponDiscount();
    }

    /**
     * Always false regardless of the wrapped page's data.
     */
    @Override
    public boolean isSoldOut() {
        return false;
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

    /**
     * True only when SalePageKindDef.from maps the page's kind string to Hidden.
     */
    @Override
    public boolean isHidden() {
        boolean hidden = false;
        SalePageKindDef salePageKindDef = SalePageKindDef.from(getSalePageKindDef());
        switch(salePageKindDef) {
            case Hidden:
                hidden = true;
                break;
        }
        return hidden;
    }
}
