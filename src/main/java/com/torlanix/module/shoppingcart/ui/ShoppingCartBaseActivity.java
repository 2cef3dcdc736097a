/*
 * Supplies the cart activities' network work. Every request made here is added to one
 * SubscriptionHolder, which both onDestroy and clearItems clear. onCreate builds two buy-extra
 * presenters on a shared BuyExtraApi and dispatcher, plus the ShoppingCartFetcher behind
 * fetchCart. fetchShipping reports shipping methods or null. recalculateCart sends the stored cart
 * JSON, stores the returned JSON, parses it into ShoppingCartV4 and passes it on.
 */
package com.torlanix.module.shoppingcart.ui;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.analytics.ListenerList;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.activity.RetrofitBaseActivity;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.shoppingcart.listener.CartEventListener;
import com.torlanix.module.shoppingcart.listener.ShippingCallback;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraApi;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraCartDispatcher;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraThresholdPresenter;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.ShoppingCartCallback;
import com.torlanix.shoppingcart.ShoppingCartFetcher;
import com.torlanix.shoppingcart.ShoppingCartStore;

/**
 * 購物車中的 Base Activity
 * 統一管理 Subscription 與 從 Server 取得商品等資料
 */
public abstract class ShoppingCartBaseActivity extends RetrofitBaseActivity
        implements CartEventListener, com.torlanix.module.shoppingcart.ui.ShoppingCartCallback {

    private BuyExtraPresenter buyExtraPresenter;
    private BuyExtraThresholdPresenter secondBuyExtraPresenter;

    private ShoppingCartV4 cartData;

    // Rx subscriptions
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    private ShoppingCartFetcher fetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both presenters share this one API object and dispatcher, and the API object is given
        // the same holder as every other request here.
        BuyExtraApi buyExtraApi = new BuyExtraApi(subscriptions, 7107);
        BuyExtraCartDispatcher dispatcher = new BuyExtraCartDispatcher();

        buyExtraPresenter = new BuyExtraPresenter(
                this,
                new ListenerList<>(),
                buyExtraApi,
                dispatcher);

        secondBuyExtraPresenter = new BuyExtraThresholdPresenter(
                this,
                new ListenerList<>(),
                buyExtraApi,
                dispatcher);

        // Passes the cartData field as it stands when onCreate runs. It is assigned later only by
        // recalculateCart.
        fetcher = new ShoppingCartFetcher(subscriptions, cartData);
    }

    /**
     * Delegates to the fetcher built in onCreate, so it must not be called before onCreate has
     * run.
     */
    @Override
    public void fetchCart(ShoppingCartCallback callback) {
        fetcher.fetchCart(callback);
    }

    /**
     * 取得 Shipping Method 列表
     */
    public void fetchShipping(final ShippingCallback callback) {
        // Success and failure both reach the callback, failure as null, so callers must treat null
        // as a failed load. A null callback discards the result.
        subscriptions.add(TorlaNixApiClient.getShopShipping(7107, "2.27.8").subscribeWith(
                new ApiSubscriber<ShopShipping>() {
                    @Override
                    public void onNext(ShopShipping shippings) {
                        onShippingLoaded(shippings);
                    }
                    void onShippingLoaded(ShopShipping shippings) {
                        if (callback != null) {
                            callback.onShippingLoaded(shippings);
                        }
                    }
                    @Override
                    public void onError(Throwable ex) {
                        if (callback != null) {
                            callback.onShippingLoaded(null);
                        }
                    }
                }));
    }

    /**
     * 從 Server 更新購物車資料
     */
    @Override
    public void recalculateCart(final ShoppingCartCallback callback) {
        // Sends the store's data JSON; the response is saved back through setJson below.
        String cartJson = ShoppingCartStore.getInstance().getDataJson();
        subscriptions.add(TorlaNixApiClient.getShoppingCartJson(cartJson, "2.27.8").subscribeWith(
                new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String cartJson) {
                        onCartJsonLoaded(cartJson);
                    }
                    // The store is updated before parsing, so it already holds the response if
                    // parsing or the callback throws. This subscriber defines no onError, so a
                    // failed request never reaches the callback.
                    void onCartJsonLoaded(String cartJson) {
                        // Let's refresh shopping cart json store.
                        ShoppingCartStore.getInstance().setJson(cartJson);

                        // local refresh it
                        JsonElement cartElement = new JsonParser().parse(cartJson);
                        // Parses with the shared ApiPaths Gson instance and keeps the result in
                        // cartData before handing it to the callback.
                        cartData = ApiPaths.gson.fromJson(cartElement, ShoppingCartV4.class);

                        if (callback != null) {
                            callback.onCartUpdated(cartData);
                        }
                    }
                }));
    }

    /** Requests stay subscribed across stops so they can complete; the shared holder is cleared here. */
    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void clearItems() {
        // Clears the same holder as onDestroy while the activity stays open. The fetcher and the
        // presenters' API object were given this holder, so their requests are included.
        subscriptions.clear();
    }

    @Override
    public BuyExtraPresenter getBuyExtraView() {
        // Returns the first presenter built in onCreate; getBuyExtraPresenter returns the
        // threshold presenter.
        return buyExtraPresenter;
    }

    @Override
    public BuyExtraThresholdPresenter getBuyExtraPresenter() {
        return secondBuyExtraPresenter;
    }

}
