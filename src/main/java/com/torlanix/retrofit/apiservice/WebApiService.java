package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the shop's web API.
 */
public interface WebApiService {
    // Promotion module: promotion detail, its sale pages, the sale page's SKUs, the basket and the cart add.
    @GET("promotion/v2/detail")
    Flowable<PromotionV2Detail> getPromotionV2Detail(@Query("promotionId") int promotionId);

    @GET("promotion/v2/salepages")
    Flowable<PromoteSalePage> getPromoteSalePage(@Query("shopId") int shopId, @Query("promotionId") int promotionId,
                                                 @Query("categoryId") int categoryId, @Query("sort") int sort,
                                                 @Query("count") int count);

    @GET("salepage/v2/info")
    Flowable<SalePageV2Info> getSalePageV2Info(@Query("salePageId") int salePageId, @Query("categoryName") String categoryName);

    @FormUrlEncoded
    @POST("promotion/basket/calculate")
    Flowable<Basket> getBasket(@Field("basket") String basket, @Field("version") String version);

    @FormUrlEncoded
    @POST("cart/add")
    Flowable<ReturnCode> addToShoppingCart(@Field("shopId") int shopId, @Field("salePageId") int salePageId,
                                           @Field("skuId") int skuId, @Field("qty") int qty);
}
