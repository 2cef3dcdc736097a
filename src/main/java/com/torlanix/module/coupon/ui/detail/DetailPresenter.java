/*
 * Loads a coupon's detail and the member's status for it as one combined result, turns them into a
 * Coupon and tells the view which action or reason to show. Every load goes through
 * DetailObserver, which stores the result, sets the times and rerenders, or on failure shows an
 * empty or error state. Collecting needs a login. When logged out, collect sets collecting and
 * navigates to login, and the next start call with a logged-in session reloads the coupon and
 * resumes the collect. After a successful collect the detail is fetched again, so the view
 * reflects the new status.
 */
package com.torlanix.module.coupon.ui.detail;

import android.support.annotation.VisibleForTesting;

import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponMemberECouponStatusList;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CollectCouponException;
import com.torlanix.module.coupon.service.CouponService2;
import com.torlanix.module.coupon.service.GetCouponDetailException;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Date;

public class DetailPresenter implements DetailContract.Presenter {

    final DetailContract.View2 view;
    private final SubscriptionHolder subscriptions;
    final CouponService2 service;
    private final int couponId;
    private final String from;
    private final LoginSession loginManager;

    /**
     * The last loaded detail and status; null until the first load succeeds, and collect does
     * nothing while it is null.
     */
    private DetailData result;

    /**
     * Set by a logged-out collect attempt and cleared only when a later collect request succeeds
     * or fails; start reads it to decide whether to resume collecting.
     */
    boolean collecting;

    public DetailPresenter(DetailContract.View2 view, SubscriptionHolder subscriptions, CouponService2 service, int couponId, String from, LoginSession loginManager) {
        this.view = view;
        this.subscriptions = subscriptions;
        this.service = service;
        this.couponId = couponId;
        this.from = from;
        this.loginManager = loginManager;
    }

    @Override
    public void start() {
        // Resumes a collect that was interrupted by the login flow
        if (collecting && loginManager.isLoggedIn()) {
            // Reloads first so the status is current; super.onDetailLoaded must run before
            // collect, because collect reads the result that super stores.
            subscriptions.add(fetchDetail().subscribeWith(new DetailObserver() {
                @Override
                public void onDetailLoaded(DetailData data) {
                    super.onDetailLoaded(data);
                    Coupon coupon = service.createCoupon(data.detail, data.memberStatus, new Date());
                    // Statuses that can still be collected retry the collect, and collected or
                    // used ones only get a title; any other status leaves the freshly rendered
                    // view as it is.
                    switch (coupon.getStatus()) {
                        case AVAILABLE:
                        case FIRST_DOWNLOAD_NOT_QUALIFIED:
                        case FIRST_DOWNLOAD_COLLECTED:
                            collect();
                            break;
                        case BEFORE_USE_TIME:
                        case AFTER_USE_TIME:
                        case COLLECTED:
                            view.showTitle(R.string.coupon_detail_has_collected);
                            break;
                        case USED:
                            view.showTitle(R.string.coupon_detail_has_collected_and_used);
                            break;
                        default:
                            break;
                    }
                }
            }));
        } else {
            // Without a pending collect, shows loading and renders whatever the fetch returns.
            view.showLoading();
            subscriptions.add(fetchDetail().subscribeWith(new DetailObserver()));
        }
    }

    private Single<DetailData> fetchDetail() {
        return combine(service.getCouponDetail(couponId), service.getMemberCouponStatus(couponId));
    }

    private Single<DetailData> combine(Single<ECouponDetail> detail, Single<ECouponMemberECouponStatusList> memberStatus) {
        // Single.zip emits only once both requests succeed; if either fails, the observer's
        // onError runs instead.
        return Single.zip(detail, memberStatus, new BiFunction<ECouponDetail, ECouponMemberECouponStatusList, DetailData>() {
            @Override
            public DetailData apply(@NonNull ECouponDetail detail, @NonNull ECouponMemberECouponStatusList memberStatus) throws Exception {
                return new DetailData(detail, memberStatus);
            }
        });
    }

    @VisibleForTesting
    boolean canShowActions(Coupon coupon) {
        return !coupon.isBrandCoupon()
                && !coupon.isMemberCoupon()
                && !coupon.isGlobalCoupon()
                && !"arg_from_shopping_cart".equals(from);
    }

    private void updateView() {
        // The coupon is rebuilt with the current time, and a null status becomes UNKNOWN, so the
        // switch lands in the default case instead of throwing on a null enum.
        Coupon coupon = service.createCoupon(result.detail, result.memberStatus, new Date());
        Coupon.Status status = coupon.getStatus() == null ? Coupon.Status.UNKNOWN : coupon.getStatus();

        view.setCoupon(coupon);

        // Only AVAILABLE offers collecting; blocked statuses show NONE with a reason string, and
        // coming from the cart hides the action area altogether.
        if (isNotFromCart()) {
            switch (status) {
                case AVAILABLE:
                    view.showAction(DetailContract.Action.COLLECT);
                    break;
                case FIRST_DOWNLOAD_NOT_QUALIFIED:
                case FIRST_DOWNLOAD_COLLECTED:
                    view.showActionWithReason(DetailContract.Action.NONE, R.string.coupon_list_item_status_invalidate);
                    break;
                case BEFORE_USE_TIME:
                case BEFORE_COLLECT_TIME:
                    view.showActionWithReason(DetailContract.Action.NONE, R.string.coupon_detail_no_action_reason_before_time);
                    break;
                case AFTER_USE_TIME:
                case AFTER_COLLECT_TIME:
                    view.showActionWithReason(DetailContract.Action.NONE, R.string.coupon_detail_no_action_reason_after_time);
                    break;
                case COLLECTED:
                    // The expiry check comes first, so a coupon that is both expired and used gets
                    // USE_OFFLINE; if neither holds, no view call is made.
                    if (coupon.isExpired()) {
                        view.showAction(DetailContract.Action.USE_OFFLINE);
                    } else if (coupon.isUsed()) {
                        view.showAction(DetailContract.Action.USE_ONLINE);
                    }
                    break;
                case USED:
                    view.showActionWithReason(DetailContract.Action.NONE, R.string.detail_action_used);
                    break;
                case NO_MORE_COUPONS:
                    view.showActionWithReason(DetailContract.Action.NONE, R.string.coupon_list_item_status_out_of_stock);
                    break;
                default:
                    view.showUnknownStatus();
                    break;
            }
        } else {
            view.hideActions();
        }

        // Visibility is set after the action is chosen, whichever branch ran.
        boolean actionsVisible = canShowActions(coupon);
        view.setActionsVisible(actionsVisible);

    }

    private boolean isNotFromCart() {
        return !"arg_from_shopping_cart".equals(from);
    }

    @Override
    public boolean isLoggedIn() {
        return loginManager.isLoggedIn();
    }

    @Override
    public void onAction(DetailContract.Action action) {
        // NONE and any other action fall to the default and do nothing.
        switch (action) {
            case COLLECT:
                collect();
                break;
            case USE_ONLINE:
                view.navigateOnlineUse();
                break;
            case USE_OFFLINE:
                view.navigateOfflineUse();
                break;
            default:
                break;
        }
    }

    final void collect() {
        // Without a loaded result there is no coupon to collect, so the call is ignored.
        if (result != null) {
            Coupon coupon = service.createCoupon(result.detail, result.memberStatus, new Date());
            if (loginManager.isLoggedIn()) {
                view.showProgress();
                view.showActionButton(analytics.ga.tracking.res.R.string.ga_category_ui_action,
                        analytics.ga.tracking.res.R.string.ga_action_btn_press,
                        analytics.ga.tracking.res.R.string.ga_label_get_drawout);
                // The detail is fetched again only after the collect request completes, and its
                // result then goes through the same observer path.
                subscriptions.add(service.collectCoupon(coupon.getUseLimit(), coupon.isShopCoupon()).andThen(fetchDetail()).subscribeWith(new DetailObserver() {
                    @Override
                    public void onDetailLoaded(DetailData data) {
                        // Cleared before rendering so that a later start does not collect again.
                        collecting = false;
                        view.hideProgress();
                        service.notifyCouponChanged();
                        super.onDetailLoaded(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        collecting = false;
                        // First-download errors show a fixed message and still send a change
                        // notice; other collect errors show the server's message; errors that are
                        // not from collecting fall back to the empty or error state.
                        if (throwable instanceof CollectCouponException) {
                            CollectCouponException collectException = (CollectCouponException) throwable;
                            switch (collectException.errorType) {
                                case FIRST_DOWNLOAD_INVALID:
                                case FIRST_DOWNLOAD_ALREADY_COLLECTED:
                                    view.showErrorDialog(R.string.coupon_collect_error_first_download_invalid, "");
                                    service.notifyCouponChanged();
                                    break;
                                default:
                                    view.showErrorDialog(R.string.ecoupon_get_fail_title, collectException.serverMessage);
                                    break;
                            }
                        } else {
                            super.onError(throwable);
                        }
                    }
                }));
            } else {
                // Marks the collect as pending so the next start with a logged-in session resumes
                // it.
                collecting = true;
                view.navigateToLogin();
            }
        }
    }

    /**
     * Pairs the two responses that the zip combines; updateView and collect read its fields.
     */
    class DetailData {
        ECouponDetail detail;
        ECouponMemberECouponStatusList memberStatus;

        public DetailData(ECouponDetail detail, ECouponMemberECouponStatusList memberStatus) {
            this.detail = detail;
            this.memberStatus = memberStatus;
        }
    }

    /**
     * Shared subscriber for every load; subclasses override onDetailLoaded and call super to keep
     * storing the result and rendering.
     */
    class DetailObserver extends DisposableSingleObserver<DetailData> {

        @Override
        public void onSuccess(DetailData detailData) {
            onDetailLoaded(detailData);
        }

        public void onDetailLoaded(DetailData data) {
            // Stored before updateView, which reads it.
            result = data;
            view.setTime(data.detail.UsingEndDateTime.getTimeLong());
            view.setTime(data.detail.EndDateTime.getTimeLong());
            updateView();
        }

        @Override
        public void onError(Throwable throwable) {
            // Actions are hidden on any load failure; only a GetCouponDetailException with EMPTY
            // shows the empty state, and everything else shows the error.
            view.setActionsVisible(false);
            if (throwable instanceof GetCouponDetailException
                    && ((GetCouponDetailException) throwable).errorCode == GetCouponDetailException.ErrorCode.EMPTY) {
                view.showEmpty();
            } else {
                view.showError();
            }
        }
    }

}
