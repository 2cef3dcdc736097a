/*
 * The offline-use screen. It reads the coupon id and origin from the intent extras, builds the
 * offline-use component with them, injects the presenter and view, shows the view and starts
 * loading. Requests share the activity's SubscriptionHolder, which onDestroy clears.
 */
package com.torlanix.module.coupon.ui.use.offline;

import android.os.Bundle;

import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgument;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.CouponModule;
import com.torlanix.module.coupon.R;

/**
 * Offline use: the coupon (by the intent's coupon id) with the barcode to scan in a store.
 */
public class CouponOfflineUseActivity extends BaseActivity {
    CouponOfflineUsePresenter presenter;
    CouponOfflineUseView view;
    private final SubscriptionHolder subscriptions = new SubscriptionHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.coupon_offline_use_title);
        CouponOfflineUseArgument argument = new CouponOfflineUseArgument(getIntent().getExtras());
        // The new module builds the view from the activity and the from value. inject must run
        // before view and presenter are used.
        CouponModule.get(this).couponComponent.offlineUseComponent()
                .setActivity(this)
                .setCouponId(argument.getCouponId())
                .setModule(new CouponOfflineUseModule())
                .setSubscriptions(subscriptions)
                .setFrom(argument.getFrom())
                .build()
                .inject(this);
        // The injected view is the whole content of the screen.
        setContentView(view);
        presenter.load();
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }
}
