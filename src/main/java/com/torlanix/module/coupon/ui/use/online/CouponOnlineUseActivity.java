/*
 * Shows a screen where the user picks an online coupon. onCreate inflates the layout and sets up
 * the toolbar, then gets the header view and presenter and the footer list view and presenter
 * through the coupon component. It passes in this activity, a shared SubscriptionHolder and a
 * callback that closes the screen. The header loads and is added first, the footer fills the
 * remaining space, and the submit button hands off to the footer presenter's confirmSelection.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.base.retrofit.activity.RetrofitBaseActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.module.coupon.CouponModule;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.ui.header.CouponListHeaderPresenter;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;

public class CouponOnlineUseActivity extends RetrofitBaseActivity {

    /**
     * Set from outside the class during inject, and still null before that call in onCreate.
     */
    CouponListHeaderView couponView;

    CouponListHeaderPresenter presenter;

    OnlineUseView footerView;

    OnlineUsePresenter footerPresenter;

    /**
     * Handed to the component so work started by the presenters can be cleared together in onStop.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    /**
     * Passed to the component as the finish listener, so whenever the presenter calls onRefresh
     * the activity closes.
     */
    public final OnlineUsePresenter.RefreshCallback finishListener = new OnlineUsePresenter.RefreshCallback() {
        @Override
        public void onRefresh() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_online_use_layout);
        setupToolbar();

        LinearLayout container = (LinearLayout) findViewById(R.id.coupon_online_use_layout_container);
        // This must run before the lines below, because they dereference all four injected fields.
        CouponModule.get(this).couponComponent.onlineUseComponent()
                .setActivity(this)
                .setSubscriptions(subscriptions)
                .setFinishListener(finishListener)
                .setShowFooter(true)
                .build()
                .inject(this);

        couponView.setPresenter(presenter);
        // The header presenter starts loading before its view is attached to the container.
        presenter.load();
        container.addView(couponView);

        footerView.setPresenter(footerPresenter);
        container.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Button mSubmitButton = (Button) findViewById(R.id.coupon_online_use_submit_button);
        // At startup the button carries the "no use" label.
        mSubmitButton.setText(getString(R.string.coupon_online_use_submit_no_use));
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                footerPresenter.confirmSelection();
            }
        });

        // This is called last, once the footer has its presenter and is attached.
        footerPresenter.showCoupons();
    }

    private void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        // Layouts without this toolbar skip all toolbar setup, including the title.
        if (mToolbar == null) {
            return;
        }

        setSupportActionBar(mToolbar);
        setActionBarTitle(getString(R.string.coupon_online_use_title));
        initToolbar(mToolbar);

        // The back icon is tinted with the action bar icon color, which is passed for both tint
        // arguments.
        mToolbar.setNavigationIcon(
                ImageTintHelper
                        .tintDrawable(getResources()
                                .getDrawable(AppResources.drawable.btn_navi_back), ThemeColors.getActionBarIconColor(),
                                ThemeColors.getActionBarIconColor()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so it repeats each time the user returns
        // to the screen.
        footerView.trackMyEcoupon();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Running on every stop, this empties the holder each time the screen leaves the
        // foreground, not only when it is destroyed.
        subscriptions.clear();
    }
}
