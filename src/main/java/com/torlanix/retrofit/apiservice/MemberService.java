/*
 * Declares the member and login endpoints as Retrofit calls. Account checks and logins post
 * form-encoded fields and return an Observable. The member-zone reads return a Flowable and send
 * shopId as a query parameter, sometimes with a date or a card id. Those reads name no member in
 * their parameters, so they depend on the cookie that an earlier login left on the client.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.data.model.trace.TraceSalePageList;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberDisplayLink;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the member and login API (its answers may set the auth cookie).
 */
public interface MemberService {
    /**
     * Unlike the Facebook login, this sends the shopId where that one sends a deviceId; source,
     * device and appSource go as plain form fields.
     */
    @FormUrlEncoded
    @POST("member/thirdparty/login")
    Observable<LoginReturnCode> loginThirdPartyMember(@Field("accessToken") String accessToken, @Field("shopId") int shopId,
                                                      @Field("source") String source, @Field("device") String device,
                                                      @Field("appSource") String appSource);

    // Login module: account checks, logins (their answers set the auth cookie) and the member's trace list.
    @FormUrlEncoded
    @POST("member/login/checkphone")
    Observable<LoginReturnCode> checkPhone(@Field("phone") String phone, @Field("deviceId") String deviceId);

    /**
     * Same shape as checkPhone but with an account name; both send the deviceId and answer with a
     * LoginReturnCode.
     */
    @FormUrlEncoded
    @POST("member/login/checkaccount")
    Observable<LoginReturnCode> checkAccount(@Field("account") String account, @Field("deviceId") String deviceId);

    /**
     * Account, password and deviceId travel in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("member/login/password")
    Observable<LoginReturnCode> loginMember(@Field("account") String account, @Field("password") String password,
                                            @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("member/register")
    Observable<LoginReturnCode> registerMember(@Field("account") String account, @Field("password") String password,
                                               @Field("facebookToken") String facebookToken,
                                               @Field("thirdPartyToken") String thirdPartyToken,
                                               @Field("deviceId") String deviceId);

    /**
     * Same five-field shape as loginThirdPartyMember, with deviceId in the place of shopId.
     */
    @FormUrlEncoded
    @POST("member/facebook/login")
    Observable<LoginReturnCode> loginFacebookMember(@Field("accessToken") String accessToken, @Field("deviceId") String deviceId,
                                                    @Field("source") String source, @Field("device") String device,
                                                    @Field("appSource") String appSource);

    /**
     * A GET, so the token travels in the query string; the answer is a LoginThirdPartyReturnCode,
     * not the plain LoginReturnCode.
     */
    @GET("member/thirdparty/check")
    Observable<LoginThirdPartyReturnCode> checkThirdPartyToken(@Query("shopId") int shopId, @Query("token") String token);

    @GET("member/thirdparty/authinfo")
    Observable<ThirdPartyAuthInfoRoot> getThirdPartyAuthInfo(@Query("shopId") int shopId, @Query("device") String device);

    /**
     * Takes no parameters and no body, so the request alone decides what the server merges; the
     * answer is read as a String.
     */
    @POST("member/trace/merge")
    Flowable<String> mergeTraceList();

    @GET("member/trace/list")
    Flowable<TraceSalePageList> getTraceSalePageList(@Query("shopId") int shopId);

    // Member zone: the logged-in member (auth cookie) of the shop.
    @GET("member/vip/data")
    Flowable<VipMemberDataRoot> getVipMemberData(@Query("shopId") int shopId, @Query("isVipMember") boolean isVipMember);

    /**
     * Benefits, display settings and display link are separate calls that each take only the
     * shopId, so a screen that needs all three makes three requests.
     */
    @GET("member/vip/benefits")
    Flowable<VipMemberBenefitsModel> getVipMemberBenefits(@Query("shopId") int shopId);

    @GET("member/vip/displaysettings")
    Flowable<VIPMemberDisplaySettings> getVipMemberDisplaySettings(@Query("shopId") int shopId);

    @GET("member/vip/displaylink")
    Flowable<VipMemberDisplayLink> getVipMemberDisplayLink(@Query("shopId") int shopId);

    /**
     * CRM reads; ShopAppConfig.isCrmEnabled tells whether this shop keeps its levels and cards
     * there.
     */
    @GET("member/crm/tier")
    Flowable<CrmMemberTierData> getCrmMemberTier(@Query("shopId") int shopId);

    /**
     * Unlike the other CRM reads, this names one card by memberCardId.
     */
    @GET("member/crm/carddiscount")
    Flowable<PromotionDiscount> getMemberCardDiscount(@Query("shopId") int shopId, @Query("memberCardId") int memberCardId);

    @GET("member/crm/shopcard")
    Flowable<CrmShopMemberCard> getCrmShopMemberCard(@Query("shopId") int shopId);

    /**
     * The date is a String sent in whatever format the caller builds; nothing here checks it.
     */
    @GET("member/present/birthday")
    Flowable<PresentStatus> getPresentBirthday(@Query("shopId") int shopId, @Query("date") String date);

    // The open-card presents: for a member who is not VIP yet, and for a VIP.
    @GET("member/present/nonvipopencard")
    Flowable<PresentStatus> getRewardPointAmount(@Query("shopId") int shopId, @Query("date") String date);

    /**
     * Both open-card presents take the same shopId and date pair and answer with a PresentStatus,
     * like the birthday present.
     */
    @GET("member/present/opencard")
    Flowable<PresentStatus> getBonusPointExpired(@Query("shopId") int shopId, @Query("date") String date);

    /**
     * Takes the shopId only.
     */
    @GET("member/shippingstatus")
    Flowable<ShippingStatus> getShippingStatus(@Query("shopId") int shopId);
}
