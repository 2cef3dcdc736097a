/*
 * Declares the shop web API's endpoints as Retrofit calls, grouped by screen. Most return a
 * Flowable of a parsed model. Several cart calls return a raw OkHttp ResponseBody, which the
 * caller must read and close itself, and the trace calls read the answer as a String. Cart and
 * basket writes post a JSON string in a single form field ("data" or "basket"), often with a
 * version. The path shoppingcart/add is declared twice: as addToShoppingCart with a quantity and
 * as addToCart with a group sequence.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.newlbs.DONETLbsList;
import com.torlanix.data.model.promotion.PromotionListData;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageAdditionalInfo;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.data.model.shoppingcart.v4.LocationListForPickup;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import java.util.ArrayList;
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
    // Product page, favourites and location offers (base module)
    @GET("salepage/v2/info")
    Flowable<SalePageV2Info> getSalePageV2Info(@Query("salePageId") int salePageId, @Query("categoryName") String categoryName);

    /**
     * Takes a requestId beside the salePageId; this extra info comes from a call separate from
     * getSalePageV2Info.
     */
    @GET("salepage/v2/additionalinfo")
    Flowable<SalePageAdditionalInfo> getSalePageAdditionalInfo(@Query("requestId") int requestId, @Query("salePageId") int salePageId);

    /**
     * Singular layout/template, keyed by sale page and name; getLayoutTemplates below uses
     * layout/templates, keyed by shop and type, and returns an Observable.
     */
    @GET("layout/template")
    Flowable<ArrayList<LayoutTemplateData>> getLayoutTemplateData(@Query("salePageId") int salePageId, @Query("name") String name);

    @GET("salepage/realtime")
    Flowable<SalePageRealTimeDatum> getSalePageRealTimeData(@Query("salePageId") int salePageId);

    /**
     * The order is a free String, and salePageId is sent beside the category.
     */
    @GET("salepage/hotlist")
    Flowable<SalePageHotList> getSalePageHotList(@Query("shopCategoryId") int shopCategoryId, @Query("order") String order,
                                                 @Query("salePageId") int salePageId);

    /**
     * AddShoppingCartButton calls this with a qty of 1 and treats a ReturnCode of API0001 as
     * success.
     */
    @FormUrlEncoded
    @POST("shoppingcart/add")
    Flowable<ReturnCode> addToShoppingCart(@Field("shopId") int shopId, @Field("salePageId") int salePageId,
                                           @Field("skuId") int skuId, @Field("qty") int qty);

    /**
     * Trace add and remove take the same itemId and shopId pair and read the answer as a String.
     */
    @FormUrlEncoded
    @POST("trace/add")
    Flowable<String> addTraceItem(@Field("itemId") int itemId, @Field("shopId") int shopId);

    @FormUrlEncoded
    @POST("trace/remove")
    Flowable<String> removeTraceItem(@Field("itemId") int itemId, @Field("shopId") int shopId);

    @GET("lbs/list")
    Flowable<DONETLbsList> getLbsList(@Query("shopId") int shopId, @Query("lat") Double lat, @Query("lng") Double lng);
    // Promotion module: the promotion list, promotion detail, its sale pages, the sale page's SKUs, the basket and the cart add.
    @GET("promotion/v2/list")
    Flowable<PromotionListData> getPromotionList(@Query("shopId") int shopId);

    /**
     * Sends only the promotionId, with no shopId.
     */
    @GET("promotion/v2/detail")
    Flowable<PromotionV2Detail> getPromotionV2Detail(@Query("promotionId") int promotionId);

    /**
     * Paged by count; sort and categoryId are plain ints passed as they are.
     */
    @GET("promotion/v2/salepages")
    Flowable<PromoteSalePage> getPromoteSalePage(@Query("shopId") int shopId, @Query("promotionId") int promotionId,
                                                 @Query("categoryId") int categoryId, @Query("sort") int sort,
                                                 @Query("count") int count);


    /**
     * Posts the basket JSON string and a version as form fields and returns the calculated Basket.
     */
    @FormUrlEncoded
    @POST("promotion/basket/calculate")
    Flowable<Basket> getBasket(@Field("basket") String basket, @Field("version") String version);

    // Shopping cart: the cart of the member of the auth cookie.
    @GET("shoppingcart/data")
    Flowable<ResponseBody> getShoppingCartData(@Query("shopId") int shopId, @Query("version") String version);

    /**
     * Like the cart read, the calculation returns a raw ResponseBody for the caller to parse, and
     * it carries a version string.
     */
    @FormUrlEncoded
    @POST("shoppingcart/calculate")
    Flowable<ResponseBody> calculateShoppingCart(@Field("data") String dataJson, @Field("version") String version);

    @GET("shoppingcart/shipping")
    Flowable<ShopShipping> getShopShipping(@Query("shopId") int shopId, @Query("version") String version);

    /**
     * Only this call and checkout parse the answer as a ReturnCode; the JSON goes in the data
     * field.
     */
    @FormUrlEncoded
    @POST("shoppingcart/qty")
    Flowable<ReturnCode> updateShoppingCartQty(@Field("data") String json);

    /**
     * Same path as addToShoppingCart, but it sends groupSeq instead of qty and returns a raw body.
     */
    @FormUrlEncoded
    @POST("shoppingcart/add")
    Flowable<ResponseBody> addToCart(@Field("shopId") int shopId, @Field("salePageId") int salePageId,
                                     @Field("skuId") int skuId, @Field("groupSeq") int groupSeq);

    @GET("shoppingcart/salepage/check")
    Flowable<ResponseBody> checkSalePage(@Query("salePageId") int salePageId, @Query("shopId") int shopId);

    /**
     * Removes a sold-out sale page by its id alone, without a shopId.
     */
    @FormUrlEncoded
    @POST("shoppingcart/soldout/remove")
    Flowable<ResponseBody> removeSalePage(@Field("salePageId") int salePageId);

    @GET("shoppingcart/count")
    Flowable<ResponseBody> getShoppingCartCount(@Query("shopId") int shopId);

    @FormUrlEncoded
    @POST("shoppingcart/checkout")
    Flowable<ReturnCode> checkout(@Field("data") String dataJson);

    /**
     * A paged pickup store list, where start and count choose the slice.
     */
    @GET("shoppingcart/pickupstores")
    Flowable<LocationListForPickup> getLocationListForPickup(@Query("shopId") int shopId, @Query("start") int start,
                                                             @Query("count") int count);

    @GET("shoppingcart/buyextra")
    Flowable<BuyExtra> getBuyExtra(@Query("shopId") int shopId, @Query("threshold") boolean threshold);

    // Login module: the login screen's ad.
    @GET("layout/templates")
    Observable<ArrayList<LayoutTemplateData>> getLayoutTemplates(@Query("shopId") int shopId, @Query("type") String type);
}
