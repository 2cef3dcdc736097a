/*
 * Lists a sale page's gifts as a vertical stack, one inflated row per gift. Each title's text and
 * color reflect the gift's remaining selling quantity.
 */
package com.torlanix.module.shoppingcart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.module.shoppingcart.ShoppingCartResources;
import com.torlanix.tint.ImageTintHelper;

import java.util.List;

public class ShoppingCartSalePageGiftViewV2 extends LinearLayout {

    public ShoppingCartSalePageGiftViewV2(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartSalePageGiftViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShoppingCartSalePageGiftViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ShoppingCartSalePageGiftViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setupGiftView(List<SalePageGiftList> giftList) {
        // Clears earlier rows so each call shows only the given list; an empty list leaves the
        // view empty.
        removeAllViews();
        for (SalePageGiftList data : giftList) {
            View v = LayoutInflater.from(getContext()).inflate(ShoppingCartResources.Layouts.shoppingcart_gift_view_layout, null);
            TextView giftTitle = (TextView) v.findViewById(ShoppingCartResources.Ids.item_gift_title);
            // Three bands by getSellingQty. 0 gets the sold-out color and prefix. Any other value
            // below 10, negatives included, gets a prefix formatted with the count. 10 or more
            // shows the title alone. For example, quantity 3 gives the formatted selling-quantity
            // string followed by the title.
            if (data.getSellingQty() == 0) {
                ImageTintHelper.setTextColor(giftTitle, v.getContext().getResources()
                    .getColor(AppResources.Colors.shoppingcart_gift_sold_out));
                giftTitle.setText(v.getContext().getString(ShoppingCartResources.Strings.shoppingcart_gift_sold_out) + data.getTitle());
            } else if (data.getSellingQty() < 10) {
                ImageTintHelper.setTextColor(giftTitle,
                    v.getContext().getResources().getColor(AppResources.Colors.shoppingcart_gift_title));
                // The count is formatted into the resource string with the default locale, and the
                // title is appended after the result.
                giftTitle.setText(String
                    .format(getContext().getString(ShoppingCartResources.Strings.shoppingcart_gift_selling_qty), data.getSellingQty()) + data
                    .getTitle());
            } else {
                ImageTintHelper.setTextColor(giftTitle,
                    v.getContext().getResources().getColor(AppResources.Colors.shoppingcart_gift_title));
                giftTitle.setText(data.getTitle());
            }
            addView(v);
        }
    }
}
