/*
 * Shows a cart's promotions as a vertical stack of ShoppingCartActivityItemView rows.
 * setPromotions splits the input into matched and unmatched promotions. sortPromotions appends
 * each group to the shared sortedPromotions list in a fixed condition-type order, dropping
 * promotions it cannot place. Rows are then built in that order, each wired to the given listener.
 */
package com.torlanix.module.shoppingcart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.promotion.condition.PromotionConditionMatcher;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivitiesView extends LinearLayout {

    /**
     * Recreated by every setPromotions call and filled only by sortPromotions. Each sortPromotions
     * call must therefore come after the reset and in display order.
     */
    private ArrayList<SalePagePromotionList> sortedPromotions;

    public ShoppingCartActivitiesView(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartActivitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShoppingCartActivitiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ShoppingCartActivitiesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setPromotions(List<SalePagePromotionList> listSpPromotions, CheckSaleListener listener) {
        // Clears old rows so repeated calls replace rather than append; an empty list leaves no
        // rows.
        removeAllViews();
        ArrayList<SalePagePromotionList> listMatchConditionSpPromotions = new ArrayList<>();
        ArrayList<SalePagePromotionList> listNonMatchConditionSpPromotions = new ArrayList<>();
        sortedPromotions = new ArrayList<>();

        // Input order is kept within each group, since both the split and the later type buckets
        // only append.
        for (SalePagePromotionList sp : listSpPromotions) {
            if (sp.getIsConditionMatched()) {
                listMatchConditionSpPromotions.add(sp);
            } else {
                listNonMatchConditionSpPromotions.add(sp);
            }
        }
        // Matched promotions first, each group sorted by condition type
        sortPromotions(listMatchConditionSpPromotions);
        // The order of these two calls sets display order: every matched promotion comes before
        // any unmatched one.
        sortPromotions(listNonMatchConditionSpPromotions);

        for (SalePagePromotionList sp : sortedPromotions) {
            ShoppingCartActivityItemView promotionItemView = new ShoppingCartActivityItemView(getContext());
            promotionItemView.bindPromotion(sp, listener);
            addView(promotionItemView);
        }


    }

    /**
     * Puts each promotion in the bucket of the first matcher test it passes, and drops promotions
     * that are invalid or match no type. Buckets are appended as TotalPriceDiscount, ReachQty,
     * TotalPrice, TotalQty. For example, TotalQty A, ReachQty B and TotalPriceDiscount C show as
     * C, B, A.
     */
    private void sortPromotions(ArrayList<SalePagePromotionList> listSpPromotions) {
        ArrayList<SalePagePromotionList> listReachQtyPromotions = new ArrayList<>();
        ArrayList<SalePagePromotionList> listTotalPricePromotions = new ArrayList<>();
        ArrayList<SalePagePromotionList> listTotalQtyPromotions = new ArrayList<>();
        ArrayList<SalePagePromotionList> listTotalPriceDiscountPromotions = new ArrayList<>();

        for (SalePagePromotionList sp : listSpPromotions) {
            String conditionTypeDef = sp.getPromotionConditionTypeDef();
            String conditionDiscountTypeDef = sp.getPromotionConditionDiscountTypeDef();

            if (PromotionConditionMatcher.isInvalid(conditionTypeDef, conditionDiscountTypeDef)) {
                continue;
            }

            if (PromotionConditionMatcher.isReachQty(sp.getPromotionConditionTypeDef(),
                sp.getPromotionConditionDiscountTypeDef())) {
                listReachQtyPromotions.add(sp);
            } else if (PromotionConditionMatcher.isTotalPrice(conditionTypeDef, conditionDiscountTypeDef)) {
                listTotalPricePromotions.add(sp);
            } else if (PromotionConditionMatcher.isTotalQty(conditionTypeDef, conditionDiscountTypeDef)) {
                listTotalQtyPromotions.add(sp);
            } else if (PromotionConditionMatcher.isTotalPriceDiscount(conditionTypeDef, conditionDiscountTypeDef)) {
                listTotalPriceDiscountPromotions.add(sp);
            }
        }

        sortedPromotions.addAll(listTotalPriceDiscountPromotions);
        sortedPromotions.addAll(listReachQtyPromotions);
        sortedPromotions.addAll(listTotalPricePromotions);
        sortedPromotions.addAll(listTotalQtyPromotions);
    }
}
