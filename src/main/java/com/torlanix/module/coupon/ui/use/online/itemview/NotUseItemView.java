/*
 * Row for choosing no coupon: a radio button whose checked state comes from bind, and a whole-row
 * tap that reports the bound coupon and position to the listener.
 */
package com.torlanix.module.coupon.ui.use.online.itemview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.ui.use.online.OnOnlineCouponItemClickListener;

public class NotUseItemView extends LinearLayout {

    RadioButton radioButton;

    OnOnlineCouponItemClickListener listener;

    private CouponSummary coupon;
    private int position;

    public NotUseItemView(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.coupon_online_use_item_not_use_layout, this);

        radioButton = (RadioButton) findViewById(R.id.coupon_online_use_item_radio_btn);

        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The listener must be set before the first tap; the coupon and position reported
                // are whatever the last bind stored.
                listener.onItemClick(NotUseItemView.this, coupon, position);
            }
        });
    }

    public void setOnOnlineCouponItemClickListener(OnOnlineCouponItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Stores the values that the click handler reports and sets the radio button's checked state.
     */
    public void bind(CouponSummary couponSummary, boolean isSelect, int position) {
        this.coupon = couponSummary;
        this.position = position;

        radioButton.setChecked(isSelect);
    }
}
