/*
 * Wraps two API client calls as Flowables: the sale page info, wrapped in SalePageWrapper, and the
 * add-to-cart request, whose JSON reply is read into a ReturnCode by the shared Gson.
 */
package com.torlanix.ui.addcart;

import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

/**
 * Puts a sale page into the member's cart on the shop's server (its first SKU when none is
 * chosen).
 */
public class AddCartRepository {
    public Flowable<SalePageWrapper> getSalePage(int salePageId) {
        return TorlaNixApiClient.getSalePageV2Info(salePageId, "").map(SalePageWrapper::new);
    }

    public Flowable<ReturnCode> addToCart(int salePageId) {
        // Malformed JSON makes fromJson throw inside map, and the failure reaches subscribers as
        // an error.
        return TorlaNixApiClient.addToCart(7107, salePageId, 0, 0)
                .map(json -> ApiPaths.gson.fromJson(json, ReturnCode.class));
    }
}
