package com.torlanix.module.coupon.ui.use.online.itemview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.base.ui.countdown.CountdownObserver;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.ui.format.CountdownFormatter;
import com.torlanix.module.coupon.ui.format.CouponDateFormatter;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Shows a coupon's rule, limit and end time. When the end time is within one day, it registers for
 * countdown ticks and redraws the remaining time on each tick.
 */
public class InformationItemView extends ConstraintLayout implements CountdownObserver {

    TextView ruleText;
    TextView limitText;
    TextView endTimeText;

    private long endTime;
    private WeakReference<CountdownObserver> weakListener;
    private CountdownManager countdownManager;

    public InformationItemView(Context context) {
        super(context);

        this.initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.coupon_online_use_item_information, this);

        ruleText = (TextView) findViewById(R.id.coupon_online_use_item_information_rule);
        limitText = (TextView) findViewById(R.id.coupon_online_use_item_information_limit);
        endTimeText = (TextView) findViewById(R.id.coupon_online_use_item_information_endtime);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtils.dpToPx(39.5f, displayMetrics), 0, DisplayUtils.dpToPx(2.5f, displayMetrics), 0);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, DisplayUtils.dpToPx(10f, displayMetrics));
        setBackground(getResources().getDrawable(R.drawable.bg_coupon_online_use_information));

        // This one reference object is reused for every register and unregister call, so the
        // manager always sees the same listener.
        weakListener = new WeakReference<CountdownObserver>(this);
    }

    /**
     * setCountdownManager must be called before bind, because countdownManager is used on every
     * path.
     */
    public void bind(CouponSummary couponSummary, boolean isSelect, int position) {
        if (couponSummary.isFree()) {
            ruleText.setText(getContext().getString(R.string.coupon_list_item_rule, couponSummary.getMaxPrice()));
        } else {
            // Coupons that are not free pass a fixed 1f to the same rule string.
            ruleText.setText(getContext().getString(R.string.coupon_list_item_rule, 1f));
        }

        // getMinPrice is multiplied by 100 before formatting. Example: 0.15 becomes 15.0.
        double rate = couponSummary.getMinPrice() * 100.0;
        limitText.setText(String.format(getContext().getString(R.string.coupon_online_use_info_max_discount), rate));

        endTime = couponSummary.getDate().getTimeLong();

        // Unregistering first means re-binding a recycled view never registers it twice.
        if (TimeUtils.isWithinDays(endTime, 1)) {
            countdownManager.unregister(weakListener);
            countdownManager.register(weakListener);

            CountdownFormatter toCurrentUTC = new CountdownFormatter();
            String countdown = toCurrentUTC.format(endTime, System.currentTimeMillis());
            String timeLeft = getContext().getString(R.string.coupon_online_use_info_countdown, countdown);

            endTimeText.setText(timeLeft);
        } else {
            // Outside the one-day window the view stops receiving ticks. This matters when a
            // recycled view was showing a countdown before.
            countdownManager.unregister(weakListener);

            String endDate = CouponDateFormatter.formatDate(getContext(), new Date(endTime));
            String timeEnd = getContext().getString(R.string.coupon_online_use_info_end_time, endDate);

            endTimeText.setText(timeEnd);
        }
    }

    @Override public void onTick(long currentTime) {
        CountdownFormatter toCurrentUTC = new CountdownFormatter();
        String countdown = toCurrentUTC.format(endTime, currentTime);
        String timeLeft = getContext().getString(R.string.coupon_online_use_info_countdown, countdown);

        endTimeText.setText(timeLeft);

        // Once the end time has passed, ticks stop after this last redraw.
        if (endTime < currentTime) {
            countdownManager.unregister(weakListener);
        }
    }

    public void setCountdownManager(CountdownManager countdownManager) {
        this.countdownManager = countdownManager;
    }
}
