package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.data.model.shoppingcart.v4.LocationListForPickup;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the shop's web API.
 */
public interface WebApiService {
    // Shopping cart: the cart of the member of the auth cookie.
    @GET("shoppingcart/data")
    Flowable<ResponseBody> getShoppingCartData(@Query("shopId") int shopId, @Query("version") String version);

    @FormUrlEncoded
    @POST("shoppingcart/calculate")
    Flowable<ResponseBody> calculateShoppingCart(@Field("data") String dataJson, @Field("version") String version);

    @GET("shoppingcart/shipping")
    Flowable<ShopShipping> getShopShipping(@Query("shopId") int shopId, @Query("version") String version);

    @FormUrlEncoded
    @POST("shoppingcart/qty")
    Flowable<ReturnCode> updateShoppingCartQty(@Field("data") String json);

    @FormUrlEncoded
    @POST("shoppingcart/add")
    Flowable<ResponseBody> addToCart(@Field("shopId") int shopId, @Field("salePageId") int salePageId,
                                     @Field("skuId") int skuId, @Field("groupSeq") int groupSeq);

    @GET("shoppingcart/salepage/check")
    Flowable<ResponseBody> checkSalePage(@Query("salePageId") int salePageId, @Query("shopId") int shopId);

    @FormUrlEncoded
    @POST("shoppingcart/soldout/remove")
    Flowable<ResponseBody> removeSalePage(@Field("salePageId") int salePageId);

    @GET("shoppingcart/count")
    Flowable<ResponseBody> getShoppingCartCount(@Query("shopId") int shopId);

    @FormUrlEncoded
    @POST("shoppingcart/checkout")
    Flowable<ReturnCode> checkout(@Field("data") String dataJson);

    @GET("shoppingcart/pickupstores")
    Flowable<LocationListForPickup> getLocationListForPickup(@Query("shopId") int shopId, @Query("start") int start,
                                                             @Query("count") int count);

    @GET("shoppingcart/buyextra")
    Flowable<BuyExtra> getBuyExtra(@Query("shopId") int shopId, @Query("threshold") boolean threshold);

    @FormUrlEncoded
    @POST("member/favorite/add")
    Flowable<ReturnCode> addFavorite(@Field("salePageId") int salePageId);
}
