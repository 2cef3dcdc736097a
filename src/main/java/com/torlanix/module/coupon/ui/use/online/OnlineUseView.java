/*
 * Screen view that lists the online-use coupons in a single-column RecyclerView and switches
 * between loading, list and empty states. The presenter drives it through refresh, which shows the
 * progress bar, and showItems, which shows either the list or the empty layout. setPresenter
 * builds the adapter around the presenter and a countdown manager shared by all rows, so it has to
 * run before the first showItems.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;

import java.util.List;

public class OnlineUseView extends RelativeLayout implements CouponOnlineUseContract.View {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    View emptyView;

    private CouponOnlineUseContract.Presenter presenter;
    CouponOnlineUseAdapter adapter;
    private CountdownManager countdownManager;
    private CouponAnalytics couponAnalytics;

    public OnlineUseView(@NonNull Context context) {
        super(context);

        this.initView(context);
    }

    /**
     * The view fills its parent, a one-span GridLayoutManager lays items out in one column, and
     * nested scrolling is turned off for the list. The countdown manager is created once here and
     * reused by every adapter that setPresenter builds.
     */
    private void initView(Context context) {
        inflate(context, R.layout.coupon_online_use_view, this);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) findViewById(R.id.coupon_online_use_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.addItemDecoration(new CouponOnlineItemDecoration());

        progressBar = (ProgressBar) findViewById(R.id.coupon_online_use_progressbar);

        emptyView = findViewById(R.id.coupon_online_use_empty_layout);

        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        countdownManager = new CountdownManager();
    }

    @Override public void setPresenter(CouponOnlineUseContract.Presenter presenter) {
        this.presenter = presenter;
        // Each time a presenter is set, a new adapter replaces any earlier one and shares this
        // view's countdown manager.
        adapter = new CouponOnlineUseAdapter(getContext(), presenter, countdownManager);
        recyclerView.setAdapter(adapter);
    }

    public void setCouponAnalytics(CouponAnalytics couponAnalytics) {
        this.couponAnalytics = couponAnalytics;
    }

    @Override public void showItems(List<CouponOnlineItem> itemList) {
        progressBar.setVisibility(GONE);
        // An empty list hides the RecyclerView and leaves the adapter's old items in place;
        // otherwise the adapter is refilled and redrawn in full.
        if (itemList.isEmpty()) {
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            adapter.setItems(itemList);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        }
    }

    @Override public void refresh() {
        // Loading state: only the progress bar is visible until the next showItems call.
        progressBar.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    public void trackMyEcoupon() {
        // Needs setCouponAnalytics to have been called first.
        couponAnalytics.trackScreen(getContext().getString(shared.resources.common.app.R.string.ga_shoppingcart_my_ecoupon));
    }
}
