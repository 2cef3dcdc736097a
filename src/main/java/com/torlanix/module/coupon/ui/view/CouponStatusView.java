/*
 * Renders one Coupon into an inflated row and keeps its time line ticking while a CountdownManager
 * is set and TimeUtils.isWithinDays(end, 1) holds. bind fills name, price and status and hides the
 * collect button and description. It then either registers with the manager and draws the first
 * tick at once, or unregisters and shows a fixed end date. onTick redraws the remaining time and
 * leaves the manager once the end has passed. Subclasses read the package-private fields.
 */
package com.torlanix.module.coupon.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.base.ui.countdown.CountdownListener;
import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.format.CountdownFormatter;
import com.torlanix.module.coupon.ui.format.CouponDateFormatter;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * A coupon row: name, discount, status and its use period, counting down on its last day.
 */
public class CouponStatusView extends LinearLayout implements CountdownListener {
    final TextView nameText;
    final TextView priceText;
    final TextView statusText;
    final TextView timeText;
    final TextView descriptionText;
    final Button collectButton;
    /**
     * Registration always goes through this one WeakReference, so register and unregister see the
     * same object, and the manager receives a weak reference to the view rather than a strong one.
     */
    private final WeakReference<CountdownListener> weakObserver = new WeakReference<CountdownListener>(this);
    /**
     * Optional; without a manager, bind always shows the fixed end date and never registers.
     */
    private CountdownManager countdownManager;
    /**
     * Last bound coupon, read by onTick and by the click listener; it is null until the first
     * bind.
     */
    Coupon coupon;

    public CouponStatusView(Context context) {
        super(context);
        inflate(context, R.layout.coupon_item_view, this);
        setOrientation(VERTICAL);
        nameText = (TextView) findViewById(R.id.coupon_item_name);
        priceText = (TextView) findViewById(R.id.coupon_item_price);
        statusText = (TextView) findViewById(R.id.coupon_item_status);
        timeText = (TextView) findViewById(R.id.coupon_item_time);
        descriptionText = (TextView) findViewById(R.id.coupon_item_description);
        collectButton = (Button) findViewById(R.id.coupon_item_collect);
    }

    public void setCountdownManager(CountdownManager countdownManager) {
        this.countdownManager = countdownManager;
    }

    public void setOnClickCouponListener(final OnClickCouponListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon is read at click time, so a recycled view reports the coupon from its
                // latest bind.
                listener.onClick(coupon);
            }
        });
    }

    public void bind(Coupon coupon) {
        this.coupon = coupon;
        nameText.setText(coupon.getName());
        priceText.setText(getContext().getString(R.string.coupon_item_price, coupon.getPrice()));
        statusText.setText(statusText(coupon.getStatus()));
        collectButton.setVisibility(GONE);
        descriptionText.setVisibility(GONE);
        long end = coupon.getEndDate().getTimeLong();
        if (countdownManager != null && TimeUtils.isWithinDays(end, 1)) {
            countdownManager.register(weakObserver);
            // Draws the countdown at once instead of waiting for the manager's first tick.
            onTick(System.currentTimeMillis());
        } else {
            // Unregistering here matters for recycled rows: a view rebound from a last-day coupon
            // to a later one stops receiving ticks.
            if (countdownManager != null) {
                countdownManager.unregister(weakObserver);
            }
            timeText.setText(getContext().getString(R.string.coupon_online_use_info_end_time,
                    CouponDateFormatter.formatDate(getContext(), new Date(end))));
        }
    }

    @Override
    public void onTick(long currentTime) {
        long end = coupon.getEndDate().getTimeLong();
        timeText.setText(getContext().getString(R.string.coupon_online_use_info_countdown, new CountdownFormatter().format(end, currentTime)));
        // The view unregisters only after the end has passed, so the final tick still writes its
        // text once.
        if (end < currentTime) {
            countdownManager.unregister(weakObserver);
        }
    }

    /**
     * Maps each status to a string resource. The before-time statuses share one message, and so do
     * the after-time statuses. Any status not listed falls back to the invalid text.
     */
    private int statusText(Coupon.Status status) {
        switch (status) {
            case AVAILABLE:
                return R.string.coupon_status_available;
            case COLLECTED:
                return R.string.coupon_status_collected;
            case USED:
                return R.string.detail_action_used;
            case NO_MORE_COUPONS:
                return R.string.coupon_list_item_status_out_of_stock;
            case BEFORE_USE_TIME:
            case BEFORE_COLLECT_TIME:
                return R.string.coupon_detail_no_action_reason_before_time;
            case AFTER_USE_TIME:
            case AFTER_COLLECT_TIME:
                return R.string.coupon_detail_no_action_reason_after_time;
            default:
                return R.string.coupon_list_item_status_invalidate;
        }
    }
}
