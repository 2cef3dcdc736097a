/*
 * Row for a coupon that cannot be applied to the cart, showing its price, why it is unusable and
 * whether it carries the shared tag. Its radio button is disabled and the row itself has no click
 * handler. The detail button is the only control, and it reports the bound coupon to the listener.
 */
package com.torlanix.module.coupon.ui.use.online.itemview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.tint.ImageTintHelper;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.ui.use.online.OnOnlineCouponItemClickListener;

public class UnusableItemView extends LinearLayout {

    TextView reasonText;
    TextView priceText;
    Button detailButton;
    RadioButton radioButton;
    LinearLayout offlineTagLayout;

    private CouponSummary coupon;

    OnOnlineCouponItemClickListener listener;

    public UnusableItemView(Context context) {
        super(context);
        this.initView(context);
    }

    public void setOnOnlineCouponItemClickListener(OnOnlineCouponItemClickListener listener){
        this.listener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.coupon_online_use_item_unusable_layout, this);

        reasonText = (TextView) findViewById(R.id.coupon_online_use_unuseable_reason);
        priceText = (TextView) findViewById(R.id.coupon_online_use_item_price);
        detailButton = (Button) findViewById(R.id.coupon_online_use_item_to_detail_btn);
        radioButton = (RadioButton) findViewById(R.id.coupon_online_use_item_radio_btn);
        offlineTagLayout = (LinearLayout) findViewById(R.id.coupon_online_use_item_offline_tag_layout);

        detailButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Reports the coupon from the last bind; the listener must be set before a tap.
                listener.onDetailClick(coupon);
            }
        });

        radioButton.setEnabled(false);

        // The reason icon is tinted with the same fixed colour passed for both arguments.
        ImageTintHelper.tintImage((ImageView) findViewById(R.id.coupon_online_use_unuseable_reason_icon), Color.parseColor("#999999"), Color.parseColor("#999999"));
    }

    public void bind(CouponSummary couponSummary, boolean isSelect, int position) {
        this.coupon = couponSummary;

        priceText.setText(getContext().getString(R.string.taiwan_price_format, couponSummary.getAmount()));

        // Disabled coupons get the offline reason, and enabled coupons that are not new get the
        // minimum-spend reason filled with their max price. An enabled, new coupon sets no reason
        // here, so the text keeps whatever it held before.
        if (!couponSummary.isEnabled()) {
            reasonText.setText(R.string.coupon_online_use_unusable_reason_offline);
        } else {
            if (!couponSummary.isNew()) {
                reasonText.setText(getContext().getString(R.string.coupon_online_use_unusable_reason_not_achieve_using_min_price, couponSummary.getMaxPrice()));
            }
        }

        // The tag layout is shown or hidden on every bind, so a recycled row never keeps another
        // coupon's tag.
        if (couponSummary.isShared()) {
            offlineTagLayout.setVisibility(VISIBLE);
        } else {
            offlineTagLayout.setVisibility(GONE);
        }
    }
}
