/*
 * Holds static provider methods for the online coupon screen. The header and footer views are
 * built on the activity and given their message manager or analytics. The cart service is an
 * anonymous implementation over the ShoppingCartStore singleton. Each of the three factory classes
 * in this package calls one of these methods.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.app.Activity;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.service.CartCallback;
import com.torlanix.module.coupon.service.CartService;
import com.torlanix.module.coupon.service.CouponAnalytics;
import com.torlanix.module.coupon.service.CouponMsgManager;
import com.torlanix.module.coupon.ui.header.CouponListHeaderView;
import com.torlanix.shoppingcart.ShoppingCartCallback;
import com.torlanix.shoppingcart.ShoppingCartFetcher;
import com.torlanix.shoppingcart.ShoppingCartStore;

/**
 * Provides the dependencies for the {@link CouponOnlineUseActivity} scope.
 */
public abstract class CouponOnlineUseModule {

    /**
     * Builds a new header view on every call and attaches the message manager before returning it.
     */
    static CouponListHeaderView provideMsgView(Activity activity, CouponMsgManager manager) {
        CouponListHeaderView view = new CouponListHeaderView(activity);
        view.setMsgManager(manager);
        return view;
    }

    /**
     * Builds a new footer view on every call and attaches the analytics before returning it.
     */
    static OnlineUseView provideCouponView(Activity activity, CouponAnalytics analytics) {
        OnlineUseView view = new OnlineUseView(activity);
        view.setCouponAnalytics(analytics);
        return view;
    }

    /**
     * Each service method looks up the store singleton when it is called, so it always works on
     * the cart that is current at that moment.
     */
    static CartService provideCartService() {
        return new CartService() {
            @Override
            public void refreshShoppingCart(final CartCallback callback) {
                // A fresh holder is made for each refresh and is separate from the activity's
                // holder, so the activity's onStop does not clear it.
                SubscriptionHolder subscriptions = new SubscriptionHolder();
                ShoppingCartV4 shoppingCart = ShoppingCartStore.getInstance().getShoppingCart();
                new ShoppingCartFetcher(subscriptions, shoppingCart).fetchCart(new ShoppingCartCallback() {
                    @Override
                    public void onCartUpdated(ShoppingCartV4 fetchedCart) {
                        // The fetched cart is not passed on; the callback only learns that the
                        // fetch has finished.
                        callback.onCompleted();
                    }
                });
            }

            @Override
            public void setSelectedCouponSlaveId(int slaveId) {
                // Records the chosen coupon's slave id on the store.
                ShoppingCartStore.getInstance().setECouponSlaveId(slaveId);
            }

            @Override
            public void applySelectedCoupon() {
                // Applying the coupon only switches the store's source to Calculate.
                ShoppingCartStore.getInstance().setSource(ShoppingCartStore.CartSource.Calculate);
            }

            @Override
            public ShoppingCartData getShoppingCartData() {
                // Reads the cart from the store on every call rather than holding a copy.
                return ShoppingCartStore.getInstance().getShoppingCart().getShoppingCartData();
            }
        };
    }
}
