package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.login.LoginReturnCode;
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
    @FormUrlEncoded
    @POST("member/thirdparty/login")
    Observable<LoginReturnCode> loginThirdPartyMember(@Field("accessToken") String accessToken, @Field("shopId") int shopId,
                                                      @Field("source") String source, @Field("device") String device,
                                                      @Field("appSource") String appSource);

    // Member zone: the logged-in member (auth cookie) of the shop.
    @GET("member/vip/data")
    Flowable<VipMemberDataRoot> getVipMemberData(@Query("shopId") int shopId, @Query("isVipMember") boolean isVipMember);

    @GET("member/vip/benefits")
    Flowable<VipMemberBenefitsModel> getVipMemberBenefits(@Query("shopId") int shopId);

    @GET("member/vip/displaysettings")
    Flowable<VIPMemberDisplaySettings> getVipMemberDisplaySettings(@Query("shopId") int shopId);

    @GET("member/vip/displaylink")
    Flowable<VipMemberDisplayLink> getVipMemberDisplayLink(@Query("shopId") int shopId);

    @GET("member/crm/tier")
    Flowable<CrmMemberTierData> getCrmMemberTier(@Query("shopId") int shopId);

    @GET("member/crm/carddiscount")
    Flowable<PromotionDiscount> getMemberCardDiscount(@Query("shopId") int shopId, @Query("memberCardId") int memberCardId);

    @GET("member/crm/shopcard")
    Flowable<CrmShopMemberCard> getCrmShopMemberCard(@Query("shopId") int shopId);

    @GET("member/present/birthday")
    Flowable<PresentStatus> getPresentBirthday(@Query("shopId") int shopId, @Query("date") String date);

    // The open-card presents: for a member who is not VIP yet, and for a VIP.
    @GET("member/present/nonvipopencard")
    Flowable<PresentStatus> getRewardPointAmount(@Query("shopId") int shopId, @Query("date") String date);

    @GET("member/present/opencard")
    Flowable<PresentStatus> getBonusPointExpired(@Query("shopId") int shopId, @Query("date") String date);

    @GET("member/shippingstatus")
    Flowable<ShippingStatus> getShippingStatus(@Query("shopId") int shopId);
}
