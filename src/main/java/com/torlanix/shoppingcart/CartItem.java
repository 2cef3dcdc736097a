/*
 * Contract for one displayable cart line: picture, title, SKU text, quantity and limit, payment
 * and discount totals, gift and promotion lists and flags. It also exposes the sale page, SKU and
 * group sequence ids that ShoppingCartStore uses to find the line in the cart JSON.
 */
package com.torlanix.shoppingcart;

import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;

import java.util.List;

public interface CartItem extends CartItem2 {
    /**
     * The three wrappers in this package implement this as a no-op.
     */
    void setQty(int qty);
    String getPicUrl();
    String getSkuPropertyDisplay();
    String getTitle();
    int getQty();
    double getTotalPayment();
    double getTotalDiscount();
    int getQtyLimit();
    int getSalePageId();
    int getAppId();
    int getSaleProductSkuId();
    int getSalePageGroupSeq();
    boolean isExcludeECouponDiscount();
    boolean isSoldOut();
    List<SalePageGiftList> getGiftList();
    List<SalePagePromotionList> getPromotionList();
    String getSalePageKindDef();
    String getCode();
    boolean isPurchaseExtra();
    double getPurchaseExtraAmountThreshold();
    boolean isHidden();
}
