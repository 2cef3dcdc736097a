/*
 * Sets up the my-coupons screen. The coupon component's my-coupon builder injects the header view
 * and presenter and the list view and presenter; the activity then stacks the header above the
 * list and starts both loads. Header requests go through the activity's SubscriptionHolder and
 * list requests through a fresh CompositeDisposable, and onDestroy clears both.
 */
package com.torlanix.module.coupon.ui.my;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlanix.module.base.activity.BaseActivity;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.CouponModule;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.ui.header.CouponListHeaderPresenter;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * My coupons: the header message and the member's coupons.
 */
public class MyCouponActivity extends BaseActivity {
    CouponListHeaderView headerView;
    CouponListHeaderPresenter headerPresenter;
    MyCouponView view;
    MyCouponPresenter presenter;
    private final SubscriptionHolder subscriptions = new SubscriptionHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_coupon_title);
        // inject must run before the fields below are used, since they are null until then.
        // Refresh is off, so the header here loads only once per creation.
        CouponModule.get(this).couponComponent.myCouponComponent()
                .setActivity(this)
                .setSubscriptions(subscriptions)
                .setDisposable(new CompositeDisposable())
                .setRefreshEnabled(false)
                .build()
                .inject(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The header view's presenter is not injected into the view, so it is set here.
        headerView.setPresenter(headerPresenter);
        layout.addView(headerView);
        // The list takes the full width and the height left below the header.
        layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        headerPresenter.load();
        presenter.load();
    }

    @Override
    protected void onDestroy() {
        // This clears the header requests; presenter.destroy clears the list requests held in its
        // own CompositeDisposable.
        subscriptions.clear();
        presenter.destroy();
        super.onDestroy();
    }
}
