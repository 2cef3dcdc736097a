/*
 * Loads coupon history and turns it into rows for the view. loadHistory puts the view into
 * loading, requests the history, and hands the result to showHistory, showEmpty or showError. The
 * pending request is added to the shared SubscriptionHolder so the fragment can clear it.
 * mapToItems builds the row list the adapter shows.
 */
package com.torlanix.module.coupon.ui.history;

import android.support.annotation.VisibleForTesting;

import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.model.CouponHistory;
import com.torlanix.module.coupon.service.CouponService2;
import com.torlanix.module.coupon.service.GetCouponHistoryException;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryCouponItem;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryFooterItem;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryItem;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryTimeItem;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CouponHistoryPresenter implements CouponHistoryContract.Presenter {

    private SubscriptionHolder apiClient;
    private CouponService2 service;
    private CouponHistoryContract.View view;

    public CouponHistoryPresenter(CouponHistoryContract.View view, CouponService2 service, SubscriptionHolder apiClient) {
        this.view = view;
        this.service = service;
        this.apiClient = apiClient;
    }

    public void loadHistory() {
        // Showing loading also clears the old rows and hides the empty view, which showHistory
        // relies on.
        view.showLoading();
        apiClient.add(service.getCouponHistory()
            .subscribeWith(new DisposableSingleObserver<List<CouponHistory>>() {
                @Override
                public void onSuccess(List<CouponHistory> couponHistories) {
                    List<CouponHistoryItem> viewItems = mapToItems(couponHistories);
                    view.showHistory(viewItems);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof GetCouponHistoryException) {
                        GetCouponHistoryException exception = (GetCouponHistoryException) e;
                        switch (exception.errorCode) {
                            case EMPTY:
                                view.showEmpty();
                                break;
                            case UNKNOWN:
                                view.showError(exception.message);
                                break;
                        }
                    }
                }
            }));
    }

    @VisibleForTesting
    List<CouponHistoryItem> mapToItems(List<CouponHistory> data) {
        // Puts a CouponHistoryFooterItem between each pair of records and one time item at the
        // end. For three records this gives coupon, footer, coupon, footer, coupon, time: six
        // rows. An empty list gives only the time row.
        List<CouponHistoryItem> viewItems = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            viewItems.add(new CouponHistoryCouponItem(data.get(i)));
            if (i < data.size() - 1) {
                viewItems.add(new CouponHistoryFooterItem());
            }
        }
        // The time row carries the current clock time in milliseconds, taken when the list was
        // built.
        Date currentDate = Calendar.getInstance().getTime();
        viewItems.add(new CouponHistoryTimeItem(currentDate.getTime()));
        return viewItems;
    }
}
