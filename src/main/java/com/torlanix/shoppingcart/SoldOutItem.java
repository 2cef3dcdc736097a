/*
 * Wraps one SalePageList so a sold-out cart line can be shown and handled as a CartItem. Most
 * getters read through to the wrapped page. Gift and promotion lists are null, quantity changes
 * are ignored and the app id is fixed at 7107, the same value the fetcher sends.
 * ShoppingCartStore.removeItemsByType recognizes this class with instanceof and removes matches
 * from SoldoutSalePageList.
 */
package com.torlanix.shoppingcart;

import com.torlanix.data.model.salepagev2info.SalePageKindDef;
import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;

import java.util.List;

public class SoldOutItem implements CartItem {

    /**
     * View type code, set to 10004 in the constructor and returned by getViewType.
     */
    private int type;
    private int index;
    private SalePageList salePage;

    /**
     * index is stored as given and returned by getSize; nothing checks its range.
     */
    public SoldOutItem(SalePageList salePage, int index) {
        this.salePage = salePage;
        this.type = 10004;
        this.index = index;
    }

    @Override
    public int getViewType() {
        return type;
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
     * Quantity changes are dropped, so getQty keeps reporting the wrapped page's value and
     * ShoppingCartStore.updateQty would write that value.
     */
    @Override
    public void setQty(int qty) {

    }

    @Override
    public int getSize() {
        return this.index;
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
     * Reports false; this line's sold-out status is carried by its class, which the store checks
     * with instanceof.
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
     * Converts the kind string with SalePageKindDef.from and reports true only for the Hidden
     * kind.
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
