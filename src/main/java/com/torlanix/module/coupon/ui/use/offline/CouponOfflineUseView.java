/*
 * Renders one offline coupon into an inflated layout of five text fields. The constructor inflates
 * the layout and looks the fields up once. show fills them from a CouponOffline and picks the
 * state line from the used flag and the from tag. showError replaces only the title, so text from
 * an earlier show stays.
 */
package com.torlanix.module.coupon.ui.use.offline;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponOffline;

/**
 * The coupon to show at a store's counter: its title, the member's barcode, use period, notes.
 * Opened from the history it shows a record of a use.
 */
public class CouponOfflineUseView extends LinearLayout {
    private final TextView titleText;
    private final TextView barcodeText;
    private final TextView stateText;
    private final TextView periodText;
    private final TextView descriptionText;
    /**
     * Tag of the screen that opened this view; it must be non-null because show calls endsWith on
     * it.
     */
    private final String from;

    public CouponOfflineUseView(Activity activity, String from) {
        super(activity);
        this.from = from;
        inflate(activity, R.layout.coupon_offline_use_view, this);
        setOrientation(VERTICAL);
        titleText = (TextView) findViewById(R.id.coupon_offline_use_title);
        barcodeText = (TextView) findViewById(R.id.coupon_offline_use_barcode);
        stateText = (TextView) findViewById(R.id.coupon_offline_use_state);
        periodText = (TextView) findViewById(R.id.coupon_offline_use_period);
        descriptionText = (TextView) findViewById(R.id.coupon_offline_use_description);
    }

    void show(CouponOffline coupon) {
        titleText.setText(coupon.getTitle());
        barcodeText.setText(coupon.getBarCode().getBarCode());
        // Used wins over the tag: an unused coupon whose from ends with ".history" shows the
        // record text, and any other unused coupon shows the hint.
        stateText.setText(coupon.isUsed() ? R.string.coupon_history_used
                : from.endsWith(".history") ? R.string.coupon_offline_use_record : R.string.coupon_offline_use_hint);
        // Start date formatted with the app-wide date pattern, then " - " and the end text only
        // when it is non-empty; an empty end text leaves just the start date.
        periodText.setText(TimeUtils.formatDate(coupon.getStartDate().getTimeLong(),
                getContext().getString(com.torlanix.R.string.coupon_date_format))
                + (TextUtils.isEmpty(coupon.getEndText()) ? "" : " - " + coupon.getEndText()));
        String description = TextUtils.isEmpty(coupon.getDescription()) ? "" : coupon.getDescription();
        String note = TextUtils.isEmpty(coupon.getNote()) ? "" : coupon.getNote();
        // The newline is added only when both parts are present, so a lone description or note
        // gets no stray line break.
        descriptionText.setText(description + (description.isEmpty() || note.isEmpty() ? "" : "\n") + note);
    }

    void showError() {
        titleText.setText(R.string.ecoupon_get_fail_title);
    }
}
