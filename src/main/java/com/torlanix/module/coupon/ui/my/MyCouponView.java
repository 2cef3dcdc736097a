/*
 * A list of the member's coupon rows, using the shared coupon adapter and item decoration. It
 * creates its own adapter and countdown manager, and replaces all rows whenever the presenter
 * sends new ones.
 */
package com.torlanix.module.coupon.ui.my;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.ui.list.CouponListAdapter;
import com.torlanix.module.coupon.ui.list.CouponListItemDecoration;
import com.torlanix.module.coupon.ui.list.item.ListItem;

import java.util.List;

/**
 * The member's coupons, each with its status and use period (a tap opens its detail).
 */
public class MyCouponView extends RecyclerView {
    private final CouponListAdapter adapter;

    public MyCouponView(Activity activity, CouponAnalytics couponAnalytics) {
        super(activity);
        setLayoutManager(new LinearLayoutManager(activity));
        addItemDecoration(new CouponListItemDecoration());
        // The adapter gets null for its presenter, so rows here have no presenter to call collect
        // on.
        adapter = new CouponListAdapter(activity, null, new CountdownManager(), couponAnalytics);
        setAdapter(adapter);
    }

    void showItems(List<ListItem> items) {
        adapter.setItems(items);
        // Redraws the whole list after the rows are swapped.
        adapter.notifyDataSetChanged();
    }
}
