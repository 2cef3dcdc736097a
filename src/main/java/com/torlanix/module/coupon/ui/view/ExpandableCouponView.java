/*
 * Adds a collect button and an expandable description to the status row. The three-argument bind
 * first runs the base bind, which hides both. It then shows the button for collectable coupons and
 * the description when expanded.
 */
package com.torlanix.module.coupon.ui.view;

import android.content.Context;
import android.view.View;

import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.ui.list.CouponListContract;

/**
 * A coupon row with its collect button (while collectable); expanded it shows the description.
 */
public class ExpandableCouponView extends CouponStatusView {
    private CouponListContract.Presenter presenter;
    private CouponAnalytics couponAnalytics;

    public ExpandableCouponView(Context context) {
        super(context);
        // The click logs an analytics event and then asks the presenter to collect the bound
        // coupon, so setPresenter and setCouponAnalytics must both be called before any click.
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                couponAnalytics.trackEvent(getContext().getString(analytics.ga.tracking.res.R.string.ga_category_ui_action),
                        getContext().getString(analytics.ga.tracking.res.R.string.ga_action_btn_press),
                        getContext().getString(analytics.ga.tracking.res.R.string.ga_label_get_drawout));
                presenter.collect(coupon);
            }
        });
    }

    public void setPresenter(CouponListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setCouponAnalytics(CouponAnalytics couponAnalytics) {
        this.couponAnalytics = couponAnalytics;
    }

    public void bind(Coupon coupon, boolean expanded, boolean selected) {
        bind(coupon);
        collectButton.setVisibility(coupon.isCollectable() ? VISIBLE : GONE);
        descriptionText.setText(coupon.getDescription());
        descriptionText.setVisibility(expanded ? VISIBLE : GONE);
        // Uses the standard View selected state, which drawables with state lists can react to.
        setSelected(selected);
    }
}
