/*
 * Defines the history screen's view callbacks and a Presenter type. The Presenter's builder-style
 * setters and build all throw UnsupportedOperationException by default, so only an implementation
 * that overrides them can build the graph. setView then hands the fragment to the built graph.
 */
package com.torlanix.module.coupon.ui.history;

import android.app.Activity;

import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.ui.BaseView;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryItem;

import java.util.List;

/**
 * The history screen's graph: built through Presenter's builder steps (the coupon component's
 * historyComponent()), setView injects the fragment.
 */
public interface CouponHistoryContract {

    void setView(CouponHistoryFragment fragment);

    /**
     * The view moves between four states: loading, a list of rows, empty, and an error text.
     */
    interface View extends BaseView<Presenter> {
        void showLoading();

        void showHistory(List<CouponHistoryItem> history);

        void showEmpty();

        void showError(String errorMessage);
    }

    /** The builder steps apply to the component's builder only, not to a loading presenter. */
    interface Presenter {
        default Presenter setActivity(Activity activity) {
            // Calling a builder step on an implementation that does not override it fails at
            // runtime, not at compile time.
            throw new UnsupportedOperationException();
        }

        default Presenter setApiClient(SubscriptionHolder apiClient) {
            throw new UnsupportedOperationException();
        }

        default Presenter setView(CouponHistoryView.RefreshedListener listener) {
            throw new UnsupportedOperationException();
        }

        default CouponHistoryContract build() {
            throw new UnsupportedOperationException();
        }
    }
}
