/*
 * Fetches buy-extra data for a fixed id from one of two endpoints and turns each response into a
 * single listener call carrying either the data and true or null and false. Both load methods
 * share subscribeBuyExtra, which registers the subscription with the given holder and routes each
 * emitted item through dispatchResult.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.support.annotation.VisibleForTesting;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

public class BuyExtraApi {

    private final SubscriptionHolder subscriptions;

    private int buyExtraId;

    public BuyExtraApi(SubscriptionHolder subscriptions, int buyExtraId) {
        this.subscriptions = subscriptions;
        this.buyExtraId = buyExtraId;
    }

    public void loadBuyExtra(final BuyExtraComponent.BuyExtraLoadListener listener) {
        subscribeBuyExtra(TorlaNixApiClient.getBuyExtra(buyExtraId), listener);
    }

    public void loadBuyExtraAlt(final BuyExtraComponent.BuyExtraLoadListener listener) {
        subscribeBuyExtra(TorlaNixApiClient.getThresholdBuyExtra(buyExtraId), listener);
    }

    @VisibleForTesting
    void subscribeBuyExtra(final Flowable<BuyExtra> flowable, final BuyExtraComponent.BuyExtraLoadListener listener) {
        subscriptions.add(flowable
                .subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so each emission is cast to BuyExtra, and
                        // anything else emitted would throw ClassCastException here.
                        onBuyExtra((BuyExtra) o);
                    }

                    public void onBuyExtra(BuyExtra buyExtra) {
                        dispatchResult(buyExtra, listener);
                    }
                }));
    }

    @VisibleForTesting
    void dispatchResult(BuyExtra buyExtra, BuyExtraComponent.BuyExtraLoadListener listener) {
        // Only API0001 with a non-empty sale page list counts as loaded. API0001 with an empty
        // list, API0002 or any other code all give onLoaded(null, false), and a null listener is
        // ignored in every branch.
        switch (ApiCode.fromReturnCode(buyExtra.getReturnCode())) {
            case API0001:
                if (buyExtra.getData() == null || buyExtra.getData().getSalePageList() == null || buyExtra.getData().getSalePageList().isEmpty()) {
                    if (listener != null) {
                        listener.onLoaded(null, false);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoaded(buyExtra.getData(), true);
                    }
                }
                break;
            case API0002:
            default:
                if (listener != null) {
                    listener.onLoaded(null, false);
                }
        }
    }
}
