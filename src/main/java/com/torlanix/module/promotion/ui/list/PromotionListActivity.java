/*
 * Shows a scrolling, code-built list of the shop's promotions, with one header row per promotion.
 * onCreate first injects the activity through the promotion list component. It then builds the
 * views and asks the API for the promotions of the shop held by AppComponent. The subscriber fills
 * the list when the answer arrives. Each row's click listener keeps its own promotion and opens it
 * through Navigator.
 */
package com.torlanix.module.promotion.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torlanix.data.model.promotion.PromotionListData;
import com.torlanix.data.model.shoppingcart.v4.PromotionList;
import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.promotion.PromotionFeature;
import com.torlanix.module.promotion.ui.view.PromotionSectionHeaderView;
import com.torlanix.retrofit.TorlaNixApiClient;

/**
 * The promotion list screen; its graph comes from the promotion feature's component. It lists the
 * shop's promotions, and a tap opens that promotion's page.
 */
public class PromotionListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate and before any view or request work, so
        // injected members are ready before the rest of onCreate runs.
        PromotionFeature.getFrom(this).component.listBuilder().bindActivity(this).build().inject(this);
        // Final so the anonymous subscriber can add rows to it; the ScrollView holds this one
        // LinearLayout, because a ScrollView takes a single child.
        final LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        TorlaNixApiClient.getPromotionList(AppComponent.getInstance().getShopInfo().shopId).subscribe(new ApiSubscriber<PromotionListData>() {
            @Override
            public void onNext(PromotionListData data) {
                // Rows are appended in the order the server sends them, and nothing clears the
                // list first, so a second onNext would add a second set of rows.
                for (final PromotionList promotion : data.Data) {
                    PromotionSectionHeaderView row = new PromotionSectionHeaderView(PromotionListActivity.this);
                    row.setTitle(promotion.getTitle());
                    row.setMore(promotion.getPromotionDiscountTitle());
                    row.hideMustBuyTag();
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openPromotion(PromotionListActivity.this, promotion.getId(), false);
                        }
                    });
                    list.addView(row);
                }
            }
        });
    }
}
