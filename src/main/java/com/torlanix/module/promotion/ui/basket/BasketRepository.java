/*
 * Wraps basket API calls in RxJava subscriptions kept in one SubscriptionHolder, so clear() can
 * drop them together. loadBasket fetches a basket by promotion code and passes each emitted Basket
 * to the callback. deleteSalePages maps each entry to an addToShoppingCart request, counts the
 * responses whose return code is API5102, and reports that count when the stream completes. Either
 * callback may be null, and each use checks for it first.
 */
package com.torlanix.module.promotion.ui.basket;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class BasketRepository {

    private SubscriptionHolder subscriptionHolder = new SubscriptionHolder();

    public void loadBasket(final BasketCallback callback, String promotionCode) {
        subscriptionHolder.add(
                TorlaNixApiClient.getBasket(promotionCode, "2.27.8")
                .subscribeWith(new ApiSubscriber<Basket>() {
                    @Override
                    public void onNext(Basket basket) {
                        handleBasket(basket);
                    }

                    void handleBasket(Basket basket) {
                        if (callback != null) {
                            callback.onBasketLoaded(basket);
                        }
                    }
                })
        );
    }

    public void deleteSalePages(final DeleteCallback callback, List<BasicBasketSalePageList> items) {
        // flatMap merges the per-entry requests, so their responses may overlap and arrive in any
        // order. An empty list completes at once and reports a count of 0.
        subscriptionHolder.add(Flowable.fromIterable(items)
                .flatMap(deleteSalePage(callback))
                .subscribeWith(new ApiSubscriber<ReturnCode>() {
                    // Number of responses that came back with API5102
                    int count = 0;
                    @Override
                    public void onNext(ReturnCode returnCode) {
                        handleResult(returnCode);
                    }

                    void handleResult(ReturnCode returnCode) {
                        if (ApiCode.API5102.name().equals(returnCode.ReturnCode)) {
                            count++;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Reached only on normal completion. If any request errors, the stream
                        // terminates without onComplete and the count is never reported.
                        if (callback != null) {
                            callback.onDeleteComplete(count);
                        }
                    }
                }));
    }

    @NonNull
    private Function<BasicBasketSalePageList, Flowable<ReturnCode>> deleteSalePage(final DeleteCallback callback) {
        return new Function<BasicBasketSalePageList, Flowable<ReturnCode>>() {
            @Override
            public Flowable<ReturnCode> apply(@NonNull BasicBasketSalePageList basicBasketSalePageList) throws Exception {
                // Fires as each entry is mapped, before its request has answered.
                if (callback != null) {
                    callback.onDeleteSalePage(basicBasketSalePageList.getSalePageId());
                }
                return TorlaNixApiClient.addToShoppingCart(
                        getShopId(),
                        basicBasketSalePageList.getSalePageId(),
                        basicBasketSalePageList.getSaleProductSKUId(),
                        basicBasketSalePageList.getQty());
            }
        };
    }

    /**
     * Every request built here uses this fixed shop id, regardless of the shop id held by a
     * BasketManager.
     */
    private int getShopId() {
        return 7107;
    }

    public void clear() {
        subscriptionHolder.clear();
    }

}
