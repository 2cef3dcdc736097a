/*
 * Sets out how the detail view and presenter talk to each other. The presenter loads the coupon
 * and reacts to actions. The view renders states and navigates. The menu delegate lets the view
 * switch sharing on or off.
 */
package com.torlanix.module.coupon.ui.detail;

import android.support.annotation.StringRes;

import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.BaseView;

public interface DetailContract {

    /**
     * Actions a user can trigger from the detail screen; NONE is paired with a reason string when
     * no action applies, and the presenter's onAction does nothing for it.
     */
    enum Action {
        COLLECT,
        USE_OFFLINE,
        USE_ONLINE,
        NONE
    }
    
    interface View2 extends BaseView<Presenter>{

        void setActionsVisible(boolean visible);

        void navigateToLogin();

        void showProgress();

        void hideProgress();

        void showActionButton(@StringRes int category, @StringRes int action, @StringRes int label);

        void setTime(long time);

        void setCoupon(Coupon coupon);

        void hideActions();

        void showAction(Action action);

        void showActionWithReason(Action action, int reasonRes);

        void navigateOfflineUse();

        void navigateOnlineUse();

        void showErrorDialog(int title, String message);

        void showTitle(int title);

        void showLoading();

        void showEmpty();

        void showError();

        void showUnknownStatus();

    }

    interface Presenter {

        boolean isLoggedIn();

        void start();

        void onAction(Action action);
    }

    interface MenuDelegate {

        void setShareVisible(boolean visible);
    }
}
