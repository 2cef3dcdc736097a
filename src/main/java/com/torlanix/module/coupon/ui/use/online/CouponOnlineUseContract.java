/*
 * Defines the contract between the coupon list view and its presenter. The view shows item lists
 * and refreshes itself. The presenter is told when coupons are selected or removed, and it reports
 * the selected position and index that the updater uses to restore a selection after a new list
 * arrives.
 */
package com.torlanix.module.coupon.ui.use.online;

import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.ui.BaseView;
import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;

import java.util.List;

public interface CouponOnlineUseContract {

    interface View extends BaseView<CouponOnlineUseContract.Presenter> {

        /**
         * Display the coupon list items.
         *
         * @param items coupon list items
         */
        void showItems(List<CouponOnlineItem> items);

        /**
         * Refresh the view.
         */
        void refresh();
    }

    interface Presenter {

        void onCouponSelected(CouponSummary selectedCoupon);

        void onCouponRemoved(CouponSummary removedCoupon);

        /**
         * restoreSelection compares this against each usable coupon's getCount value.
         */
        int getSelectedPosition();

        /**
         * restoreSelection compares this with getSelectedPosition to decide whether to select the
         * no-use row.
         */
        int getSelectedIndex();
    }
}
