/*
 * Fetches the member's coupons and shows each one as a type 2 status row, or a single empty row
 * when there are none. Requests go into the CompositeDisposable passed in, which destroy clears.
 * No title row is added.
 */
package com.torlanix.module.coupon.ui.my;

import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponService2;
import com.torlanix.module.coupon.ui.list.item.CouponItemBase;
import com.torlanix.module.coupon.ui.list.item.ListItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Loads the member's coupons (collected, used) from the e-coupon server.
 */
public class MyCouponPresenter {
    private final CouponService2 service;
    private final MyCouponView view;
    private final CompositeDisposable disposable;

    public MyCouponPresenter(CouponService2 service, MyCouponView view, CompositeDisposable disposable) {
        this.service = service;
        this.view = view;
        this.disposable = disposable;
    }

    public void load() {
        disposable.add(service.getMyCoupons().subscribeWith(new DisposableSingleObserver<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> coupons) {
                List<ListItem> items = new ArrayList<>();
                for (Coupon coupon : coupons) {
                    // Every coupon gets the status row, whatever its status: three coupons give
                    // three type 2 rows.
                    items.add(new CouponItemBase(coupon, 2));
                }
                if (items.isEmpty()) {
                    // A type 4 empty row, written as a lambda because ListItem has one method.
                    items.add(() -> 4);
                }
                view.showItems(items);
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch is shown like an empty list: one empty row and no error message.
                onSuccess(new ArrayList<>());
            }
        }));
    }

    public void destroy() {
        // clear rather than dispose, so the disposable can still accept new requests afterwards.
        disposable.clear();
    }
}
