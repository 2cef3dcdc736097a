/*
 * Declares the e-coupon endpoints as Retrofit calls, each giving a Single that emits one
 * ECouponResult around its payload, or an error. Reads send their values as query parameters, and
 * collecting posts a form-encoded body. Every call takes the shop id, and calls that name one
 * coupon send its id as "id".
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponHistoryRecord;
import com.torlanix.data.model.ecoupon.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponOfflineData;
import com.torlanix.data.model.ecoupon.ECouponResult;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the e-coupon server.
 */
public interface ECouponService {
    // Coupon module: the shop's e-coupons and the member's (auth cookie) holdings.
    @GET("ecoupon/list")
    Single<ECouponResult<List<ECouponDetail>>> getECouponList(@Query("shopId") int shopId);

    @GET("ecoupon/member/list")
    Single<ECouponResult<List<ECouponDetail>>> getMyECouponList(@Query("shopId") int shopId);

    @GET("ecoupon/detail")
    Single<ECouponResult<ECouponDetail>> getECouponDetail(@Query("shopId") int shopId, @Query("id") int couponId);

    /**
     * Takes the same shopId and id pair as getECouponDetail, but returns the member's status list
     * for that coupon.
     */
    @GET("ecoupon/member/status")
    Single<ECouponResult<ECouponMemberECouponStatusList>> getMemberECouponStatus(@Query("shopId") int shopId, @Query("id") int couponId);

    /**
     * Form-encoded, so shopId, id and isShop go in the request body; Retrofit writes the boolean
     * as true or false.
     */
    @FormUrlEncoded
    @POST("ecoupon/collect")
    Single<ECouponResult<Object>> collectECoupon(@Field("shopId") int shopId, @Field("id") int couponId, @Field("isShop") boolean isShopCoupon);

    @GET("ecoupon/member/history")
    Single<ECouponResult<List<ECouponHistoryRecord>>> getECouponHistory(@Query("shopId") int shopId);

    /**
     * slaveId is sent beside shopId as a second query parameter.
     */
    @GET("ecoupon/member/offline")
    Single<ECouponResult<ECouponOfflineData>> getECouponOffline(@Query("shopId") int shopId, @Query("slaveId") int slaveId);
}
