/*
 * Fetches the shop's coupon list, turns it into typed rows (a title, then one row per coupon, or
 * an empty row) and pushes them to the view. Collecting first checks the login session. A
 * successful collect only broadcasts the coupon-changed notice; the subscription made in the
 * constructor answers that notice by calling refresh, so the list updates by reloading, not by
 * editing rows. All requests share one CompositeDisposable, which destroy clears.
 */
package com.torlanix.module.coupon.ui.list;

import android.content.Context;

import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CollectCouponException;
import com.torlanix.module.coupon.service.CouponService2;
import com.torlanix.module.coupon.service.UserService;
import com.torlanix.module.coupon.ui.list.item.CouponItemBase;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;
import com.torlanix.module.coupon.ui.list.item.ListItem;
import com.torlanix.module.coupon.ui.list.item.TitleItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Loads the shop's coupons with the member's states; collecting one (logged in) changes its state
 * on the server and, through the coupon-changed notice, on every coupon screen.
 */
public class CouponListPresenter implements CouponListContract.Presenter {
    private final Context context;
    private final CouponService2 service;
    private final CouponListView view;
    private final CompositeDisposable disposable;
    private final LoginSession loginSession;

    public CouponListPresenter(Context context, CouponService2 service, CouponListView view, CompositeDisposable disposable,
                               LoginSession loginSession, UserService userService) {
        this.context = context;
        this.service = service;
        this.view = view;
        this.disposable = disposable;
        this.loginSession = loginSession;
        // Any coupon change, including one from this presenter's own collect, reloads the list.
        // destroy clears this subscription as well.
        disposable.add(service.subscribeCouponChanges(event -> refresh()));
    }

    public void refresh() {
        disposable.add(service.getCouponList().subscribeWith(new DisposableSingleObserver<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> coupons) {
                view.showItems(buildItems(coupons));
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch shows a dialog with the fetch-failure title and the exception
                // message; the rows already shown stay.
                view.showError(context.getString(R.string.ecoupon_get_fail_title), e.getMessage());
            }
        }));
    }

    /**
     * The title row always comes first. For example, one AVAILABLE coupon and one coupon in
     * another status give a title row (0), an action row (1) and a notice row (3).
     */
    List<ListItem> buildItems(List<Coupon> coupons) {
        List<ListItem> items = new ArrayList<>();
        items.add(new TitleItem(context.getString(R.string.coupon_area)));
        for (Coupon coupon : coupons) {
            // Only AVAILABLE and COLLECTED coupons get the row with actions; every other status
            // becomes a type 3 notice row.
            boolean actionable = coupon.getStatus() == Coupon.Status.AVAILABLE || coupon.getStatus() == Coupon.Status.COLLECTED;
            // Action rows always start collapsed.
            items.add(actionable ? new CouponListItem(coupon, false) : new CouponItemBase(coupon, 3));
        }
        if (coupons.isEmpty()) {
            // An empty list still gives the title plus one type 4 empty row. The row is a lambda
            // because ListItem has a single method.
            items.add(() -> 4);
        }
        return items;
    }

    @Override
    public void collect(Coupon coupon) {
        // A logged-out member is sent to login and no request is made.
        if (!loginSession.isLoggedIn()) {
            view.navigateToLogin();
            return;
        }
        // The request sends the coupon's use limit and its shop-coupon flag.
        disposable.add(service.collectCoupon(coupon.getUseLimit(), coupon.isShopCoupon())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // No rows are changed here; the notice reaches the constructor's
                        // subscription, which calls refresh.
                        service.notifyCouponChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A CollectCouponException carries the server's own message, which is
                        // shown in place of the generic exception text.
                        String message = e instanceof CollectCouponException ? ((CollectCouponException) e).serverMessage : e.getMessage();
                        view.showError(context.getString(R.string.ecoupon_get_fail_title), message);
                    }
                }));
    }

    public void destroy() {
        // clear disposes the pending requests and the change subscription but leaves the
        // CompositeDisposable usable, so later adds still run.
        disposable.clear();
    }
}
