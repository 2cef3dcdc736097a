/*
 * Builds the coupon list shown while choosing an online coupon for the shopping cart, and records
 * the chosen coupon. Each coupon-change event from the coupon service first puts the view into its
 * loading state. It then refreshes the cart, re-reads the cart data and rebuilds the list from the
 * coupons matched against it. Coupons are split into a usable group and an unusable group, each
 * under its own separator, with a no-coupon row after the usable ones. The coupon passed to
 * onCouponRemoved is only held in selectedCoupon until confirmSelection writes its id to the cart,
 * applies it and fires the refresh callback.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.service.CartCallback;
import com.torlanix.module.coupon.service.CartService;
import com.torlanix.module.coupon.service.CouponService2;
import com.torlanix.module.coupon.ui.use.online.item.EmptyCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.NoUseCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.SeparatorItem;
import com.torlanix.module.coupon.ui.use.online.item.UnusableCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.UsableCouponItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineUsePresenter implements CouponOnlineUseContract.Presenter {

    private final Context context;
    private final Activity activity;
    private final CouponOnlineUseContract.View view;
    private final CartService couponService;

    /**
     * Cart snapshot read from the cart service at construction and again after every cart refresh;
     * coupon matching and the selected id both go through it.
     */
    private ShoppingCartData shoppingCartData;
    private final CouponService2 couponRepository;
    private SubscriptionHolder retrofitManager;
    private Disposable subscription;
    private CouponSummary selectedCoupon;
    private RefreshCallback refreshCallback;

    /**
     * The current cart is read before subscribing, so showCoupons has cart data even before the
     * first refresh completes. Only the subscription is set up here; no list is built until an
     * update event's cart refresh finishes or showCoupons is called.
     */
    public OnlineUsePresenter(Context context, Activity activity, CouponOnlineUseContract.View view, CouponService2 couponRepository, CartService couponService,
                              SubscriptionHolder retrofitManager, RefreshCallback refreshCallback) {
        this.context = context;
        this.activity = activity;
        this.view = view;
        this.couponService = couponService;
        this.shoppingCartData = couponService.getShoppingCartData();
        this.couponRepository = couponRepository;
        this.retrofitManager = retrofitManager;
        this.refreshCallback = refreshCallback;

        loadCoupons();
    }

    private void loadCoupons() {
        // On each update event the view switches to its loading state. The cart data is re-read
        // and the list rebuilt only after the cart refresh completes, because the coupon list is
        // computed against the refreshed cart.
        subscription = couponRepository.subscribeCouponChanges(new Consumer<CouponService2.UpdateEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull CouponService2.UpdateEvent event) throws Exception {
                view.refresh();
                couponService.refreshShoppingCart(new CartCallback() {
                    @Override
                    public void onCompleted() {
                        shoppingCartData = couponService.getShoppingCartData();
                        showCoupons();
                    }
                });
            }
        });

        // A null subscription is skipped; any other is added to the holder the caller passed in.
        if (subscription != null) {
            retrofitManager.add(subscription);
        }
    }

    public void showCoupons() {
        List<CouponSummary> couponSummaries = couponRepository.getCoupons(shoppingCartData);
        List<CouponOnlineItem> items = buildItems(couponSummaries);

        view.showItems(items);
    }

    /**
     * Item order is the can-use separator, then the usable coupons followed by a no-use row, then
     * a can't-use separator and the unusable coupons if any exist. When no coupon is usable, a
     * single empty row takes the place of the usable coupons and the no-use row. For example, A
     * (enabled, new) and B (disabled) give [separator, A, no-use, separator, B]; B alone gives
     * [separator, empty, separator, B]. An empty input yields an empty list, which the view shows
     * as its empty state.
     */
    @VisibleForTesting List<CouponOnlineItem> buildItems(List<CouponSummary> couponSummaries) {
        List<CouponOnlineItem> couponItemList = new ArrayList<>();

        if (!couponSummaries.isEmpty()) {
            final Map<Availability, List<CouponSummary>> couponMap = groupByAvailability(couponSummaries);

            couponItemList.add(new SeparatorItem(context.getString(R.string.coupon_online_use_separator_can_use)));

            final List<CouponOnlineItem> usableItems = getUsableItems(couponMap);

            if (usableItems.isEmpty()) {
                couponItemList.add(new EmptyCouponItem());
            } else {
                couponItemList.addAll(usableItems);
                couponItemList.add(new NoUseCouponItem(null));
            }

            couponItemList.addAll(getUnusableItems(couponMap));
        }

        return couponItemList;
    }

    private List<CouponOnlineItem> getUsableItems(Map<Availability, List<CouponSummary>> couponMap) {
        List<CouponOnlineItem> usableItems = new ArrayList<>();

        // Never null here, because groupByAvailability puts an empty list under both keys before
        // sorting.
        List<CouponSummary> usables = couponMap.get(Availability.USEABLE);

        for (CouponSummary couponSummary : usables) {
            usableItems.add(new UsableCouponItem(couponSummary));
        }

        return usableItems;
    }

    private List<CouponOnlineItem> getUnusableItems(Map<Availability, List<CouponSummary>> couponMap) {
        List<CouponOnlineItem> unusableItems = new ArrayList<>();

        final List<CouponSummary> unUseableCoupons = couponMap.get(Availability.UNUSEABLE);

        // The can't-use separator is added only when at least one coupon is unusable.
        if (!unUseableCoupons.isEmpty()) {
            unusableItems.add(new SeparatorItem(context.getString(R.string.coupon_online_use_separator_cant_use)));

            for (CouponSummary coupon : unUseableCoupons) {
                unusableItems.add(new UnusableCouponItem(coupon));
            }
        }

        return unusableItems;
    }

    enum Availability {USEABLE, UNUSEABLE}

    /**
     * Both keys are filled in before the loop, so every lookup here and in the two item builders
     * finds a list; input order is kept within each group.
     */
    private Map<Availability, List<CouponSummary>> groupByAvailability(List<CouponSummary> couponSummaries) {
        final Map<Availability, List<CouponSummary>> couponMap = new HashMap<>();

        couponMap.put(Availability.USEABLE, new ArrayList<CouponSummary>());
        couponMap.put(Availability.UNUSEABLE, new ArrayList<CouponSummary>());

        for (CouponSummary couponSummary : couponSummaries) {
            List<CouponSummary> couponList = couponMap.get(getAvailability(couponSummary));
            couponList.add(couponSummary);
        }

        return couponMap;
    }

    /**
     * A coupon is usable only when it is both enabled and new; every other combination, including
     * enabled but not new, counts as unusable.
     */
    @VisibleForTesting Availability getAvailability(CouponSummary couponSummary) {
        if (couponSummary.isEnabled()) {
            if (couponSummary.isNew()) {
                return Availability.USEABLE;
            }
        }

        return Availability.UNUSEABLE;
    }

    @Override
    public void onCouponSelected(CouponSummary couponSummary) {
        // Opens the coupon detail screen keyed by the coupon's limit value, tagged as opened from
        // the shopping cart.
        Navigator.openCouponDetail(activity, couponSummary.getLimit(), "arg_from_shopping_cart");
    }

    @Override
    public void onCouponRemoved(CouponSummary couponSummary) {
        // Only records the coupon; nothing reaches the cart until confirmSelection.
        this.selectedCoupon = couponSummary;
    }

    @Override
    public int getSelectedPosition() {
        // Reports the cart's selected coupon slave id, or 0 when no cart data is held.
        return shoppingCartData != null ? shoppingCartData.getSelectedECouponSlaveId() : 0;
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    /**
     * Writes the held coupon's count as the selected slave id to both the local cart snapshot and
     * the cart service, or 0 when nothing is held. The id is set on the service before
     * applySelectedCoupon is called, and the refresh callback runs last.
     */
    public void confirmSelection() {
        if (selectedCoupon != null) {
            shoppingCartData.setSelectedECouponSlaveId(selectedCoupon.getCount());
            couponService.setSelectedCouponSlaveId(selectedCoupon.getCount());
        } else {
            shoppingCartData.setSelectedECouponSlaveId(0);
            couponService.setSelectedCouponSlaveId(0);
        }

        couponService.applySelectedCoupon();

        refreshCallback.onRefresh();
    }

    /**
     * Lets the owner react after a selection has been confirmed and applied.
     */
    public interface RefreshCallback {
        void onRefresh();
    }
}
