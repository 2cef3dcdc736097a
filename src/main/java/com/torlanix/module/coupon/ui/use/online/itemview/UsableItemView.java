/*
 * Row for a coupon that can be applied, showing its price, selection state and shared tag. Tapping
 * the row reports the view, coupon and position through onItemClick, while the detail button
 * reports only the coupon through onDetailClick. Both handlers need the listener set first and use
 * the coupon and position stored by bind.
 */
package com.torlanix.module.coupon.ui.use.online.itemview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.ui.use.online.OnOnlineCouponItemClickListener;

public class UsableItemView extends LinearLayout {

    View itemBackground;
    TextView priceText;
    Button detailButton;
    RadioButton radioButton;
    LinearLayout offlineTagLayout;

    OnOnlineCouponItemClickListener listener;

    private CouponSummary coupon;
    private int position;

    public UsableItemView(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.coupon_online_use_item_usable_layout, this);

        itemBackground = findViewById(R.id.coupon_online_use_item_bg);
        priceText = (TextView) findViewById(R.id.coupon_online_use_item_price);
        detailButton = (Button) findViewById(R.id.coupon_online_use_item_to_detail_btn);
        radioButton = (RadioButton) findViewById(R.id.coupon_online_use_item_radio_btn);
        offlineTagLayout = (LinearLayout) findViewById(R.id.coupon_online_use_item_offline_tag_layout);

        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                listener.onItemClick(UsableItemView.this, coupon, position);
            }
        });

        detailButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                listener.onDetailClick(coupon);
            }
        });
    }

    public void setOnOnlineCouponItemClickListener(OnOnlineCouponItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Selection drives both the radio button and the background, choosing between the selected and
     * unselected drawables on every bind so recycled rows show the current state.
     */
    public void bind(CouponSummary couponSummary, boolean isSelect, int position) {
        this.coupon = couponSummary;
        this.position = position;

        radioButton.setChecked(isSelect);

        if (isSelect) {
            itemBackground.setBackground(getContext().getResources().getDrawable(shared.resources.common.app.R.drawable.min_couponbg_selected));
        } else {
            itemBackground.setBackground(getContext().getResources().getDrawable(shared.resources.common.app.R.drawable.min_couponbg_unselected));
        }

        // Shared coupons show the tag layout; others hide it.
        if (couponSummary.isShared()) {
            offlineTagLayout.setVisibility(VISIBLE);
        } else {
            offlineTagLayout.setVisibility(GONE);
        }

        // The price is formatted from the coupon's amount with the same template the unusable row
        // uses.
        priceText.setText(getContext().getString(R.string.taiwan_price_format, couponSummary.getAmount()));
    }
}
