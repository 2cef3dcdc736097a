/*
 * Renders one promotion row: a state label whose icon, colors and text show whether the
 * promotion's condition is met, the title, and a clickable area. A click reports the promotion id
 * and a type name to CheckSaleListener. The only constructor inflates and attaches the layout, so
 * bindPromotion can be called right after construction.
 */
package com.torlanix.module.shoppingcart.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;
import com.torlanix.module.shoppingcart.ShoppingCartResources;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.promotion.condition.PromotionConditionMatcher;
import com.torlanix.tint.ImageTintHelper;

public class ShoppingCartActivityItemView extends RelativeLayout {

    private View rootView;
    private TextView stateText;
    private TextView titleText;
    private RelativeLayout rootLayout;

    public ShoppingCartActivityItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ShoppingCartResources.Layouts.shoppingcart_activities_view_layout, null);
        stateText = (TextView) rootView.findViewById(ShoppingCartResources.Ids.item_activity_state);
        titleText = (TextView) rootView.findViewById(ShoppingCartResources.Ids.item_activity_title);
        rootLayout = (RelativeLayout) rootView.findViewById(ShoppingCartResources.Ids.activity_root_layout);
        addView(rootView);
    }

    public void bindPromotion(final SalePagePromotionList promotion, final CheckSaleListener listener) {
        if (promotion.getIsConditionMatched()) {
            // The icon goes on the left at its intrinsic size, and the zeros leave the other sides
            // without a drawable.
            stateText.setCompoundDrawablesWithIntrinsicBounds(AppResources.Drawables.icon_cart_conform_state, 0, 0, 0);
            ImageTintHelper.setTextColors(stateText, getActivityEnableColor(), getActivityEnableColor());
            stateText.setText(rootView.getContext().getString(ShoppingCartResources.Strings.shoppingcart_activity_match));
            ImageTintHelper.setTextColor(stateText, getActivityEnableColor());
        } else {
            stateText.setCompoundDrawablesWithIntrinsicBounds(AppResources.Drawables.icon_cart_incompatible_state, 0, 0,
                0);
            ImageTintHelper.setTextColors(stateText, getActivityDisableColor(), getActivityDisableColor());
            stateText.setText(rootView.getContext().getString(ShoppingCartResources.Strings.shoppingcart_activity_non_match));
            ImageTintHelper.setTextColor(stateText, getActivityDisableColor());
        }
        titleText.setText(promotion.getTitle());
        // The click handler captures this promotion and listener, and rebinding replaces it on
        // rootLayout.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String conditionTypeDef = promotion.getPromotionConditionTypeDef();
                String conditionDiscountTypeDef = promotion.getPromotionConditionDiscountTypeDef();

                // Tests run in the same order as in ShoppingCartActivitiesView.sortPromotions, so
                // the reported type follows the bucket the row was sorted into. A
                // TotalPriceDiscount promotion is reported with the TotalPrice name. A promotion
                // matching no type produces no callback.
                if (PromotionConditionMatcher.isReachQty(conditionTypeDef, conditionDiscountTypeDef)) {
                    listener.onPromotionSelected(promotion.getPromotionId(),
                        PromotionTypeDef.ReachQty.name());

                } else if (PromotionConditionMatcher.isTotalPrice(conditionTypeDef, conditionDiscountTypeDef)) {
                    listener.onPromotionSelected(promotion.getPromotionId(),
                        PromotionTypeDef.TotalPrice.name());

                } else if (PromotionConditionMatcher.isTotalQty(conditionTypeDef, conditionDiscountTypeDef)) {
                    listener.onPromotionSelected(promotion.getPromotionId(),
                        PromotionTypeDef.TotalQty.name());

                } else if (PromotionConditionMatcher.isTotalPriceDiscount(conditionTypeDef, conditionDiscountTypeDef)) {
                    listener.onPromotionSelected(promotion.getPromotionId(),
                        PromotionTypeDef.TotalPrice.name());
                }
            }
        });

    }

    /**
     * Resolved through Resources.getColor(int), which takes no theme, and looked up again on every
     * bind.
     */
    private int getActivityEnableColor() {
        return rootView.getContext().getResources().getColor(AppResources.Colors.icon_text_shoppingcart_activities_enable);
    }

    private int getActivityDisableColor() {
        return rootView.getContext().getResources().getColor(AppResources.Colors.icon_text_shoppingcart_activities_disable);
    }

}
