/*
 * A pull-to-refresh container around a RecyclerView of coupon rows. Refreshing, by a pull or by
 * load, only forwards to the CouponListListener, which must be set first. The presenter answers
 * through showItems or showError, and both turn off the refresh spinner. setPresenter creates the
 * adapter and reads couponAnalytics at that moment, so setCouponAnalytics has to be called before
 * it.
 */
package com.torlanix.module.coupon.ui.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.ui.list.item.ListItem;

import java.util.List;

/**
 * The shop's coupons, pulled down to load again.
 */
public class CouponListView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    /**
     * One countdown manager per list, handed to the adapter, so all rows share it.
     */
    private final CountdownManager countdownManager = new CountdownManager();
    private CouponListAdapter adapter;
    private CouponMsgManager msgManager;
    private CouponAnalytics couponAnalytics;
    private CouponListListener listener;

    public interface CouponListListener {
        void onRefresh();

        void onHistoryClicked();
    }

    public CouponListView(Activity activity) {
        super(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new CouponListItemDecoration());
        addView(recyclerView);
        // A pull is forwarded to the listener; the spinner stays on until showItems or showError
        // runs.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setMsgManager(CouponMsgManager msgManager) {
        this.msgManager = msgManager;
    }

    public void setCouponAnalytics(CouponAnalytics couponAnalytics) {
        this.couponAnalytics = couponAnalytics;
    }

    public void setOnCouponListRefreshedListener(CouponListListener listener) {
        this.listener = listener;
    }

    public void setPresenter(CouponListPresenter presenter) {
        // The adapter takes couponAnalytics as it is now; setting analytics later does not reach
        // it.
        adapter = new CouponListAdapter(getContext(), presenter, countdownManager, couponAnalytics);
        recyclerView.setAdapter(adapter);
    }

    /** Loads the coupons again (the member's states change with a login, statuses with time). */
    public void load() {
        // Uses the same listener as a pull but does not turn the spinner on itself.
        listener.onRefresh();
    }

    public void showHistory() {
        listener.onHistoryClicked();
    }

    void showItems(List<ListItem> items) {
        setRefreshing(false);
        // The whole row list is replaced and redrawn; no per-row change notices are sent.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    void showError(String title, String message) {
        setRefreshing(false);
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                .setPositiveButton(com.torlanix.R.string.ok, null).show();
    }

    void navigateToLogin() {
        Navigator.openLogin(getContext(), null, null);
    }
}
