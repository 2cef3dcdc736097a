package com.torlanix.retrofit.apiservice;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service of the shop's web API.
 */
public interface WebApiService {
    // Coupon module (online use): the member's (auth cookie) cart as raw JSON, for ShoppingCartFetcher.
    @GET("shoppingcart/get")
    Flowable<ResponseBody> getShoppingCartData(@Query("shopId") int shopId, @Query("appVer") String appVersion);
}
