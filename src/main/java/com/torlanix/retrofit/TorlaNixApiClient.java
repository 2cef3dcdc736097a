package com.torlanix.retrofit;

import com.torlanix.data.model.layout.LayoutTemplateData;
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
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.FacebookApiService;
import com.torlanix.retrofit.apiservice.MemberService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app's calls to the shop's servers, over the services that the application builds at start.
 */
public final class TorlaNixApiClient {
    static WebApiService webApiService;
    static Api2Service api2Service;
    static ECouponService eCouponService;
    static TrackService trackService;
    static CdnService cdnService;
    static FacebookApiService facebookApiService;
    static MemberService memberService;

    private TorlaNixApiClient() {
    }

    public static void init(WebApiService webApi, Api2Service api2, ECouponService eCoupon, TrackService track,
                            CdnService cdn, FacebookApiService facebookApi, MemberService member) {
        webApiService = webApi;
        api2Service = api2;
        eCouponService = eCoupon;
        trackService = track;
        cdnService = cdn;
        facebookApiService = facebookApi;
        memberService = member;
    }

    public static void setCdnService(CdnService cdn) {
        cdnService = cdn;
    }

    /** Posts one analytics hit (its Measurement Protocol parameters) to the track server, off the calling thread. */
    public static Flowable<String> sendAnalyticsHit(Map<String, String> params) {
        return trackService.sendAnalyticsHit(params).subscribeOn(Schedulers.io());
    }

    public static Observable<LoginReturnCode> loginThirdPartyMember(String accessToken, int shopId, String source,
                                                                    String device, String appSource) {
        return memberService.loginThirdPartyMember(accessToken, shopId, source, device, appSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Login module (LoginPresenter, LoginResultPresenter, MemberLoginApi, FacebookLoginApi).
    private static <T> Observable<T> onMainThread(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginReturnCode> checkPhone(String phone, String deviceId) {
        return onMainThread(memberService.checkPhone(phone, deviceId));
    }

    public static Observable<LoginReturnCode> checkAccount(String account, String deviceId) {
        return onMainThread(memberService.checkAccount(account, deviceId));
    }

    public static Observable<LoginReturnCode> loginMember(String account, String password, String deviceId) {
        return onMainThread(memberService.loginMember(account, password, deviceId));
    }

    public static Observable<LoginReturnCode> registerMember(String account, String password, String facebookToken,
                                                             String thirdPartyToken, String deviceId) {
        return onMainThread(memberService.registerMember(account, password, facebookToken, thirdPartyToken, deviceId));
    }

    public static Observable<LoginReturnCode> checkFacebookMember(String accessToken, String deviceId) {
        return onMainThread(facebookApiService.checkMember(accessToken, deviceId));
    }

    public static Observable<LoginReturnCode> loginFacebookMember(String accessToken, String deviceId, String source,
                                                                  String device, String appSource) {
        return onMainThread(memberService.loginFacebookMember(accessToken, deviceId, source, device, appSource));
    }

    public static Observable<LoginThirdPartyReturnCode> checkThirdPartyToken(int shopId, String token) {
        return onMainThread(memberService.checkThirdPartyToken(shopId, token));
    }

    public static Observable<ThirdPartyAuthInfoRoot> getThirdPartyAuthInfo(int shopId, String device) {
        return onMainThread(memberService.getThirdPartyAuthInfo(shopId, device));
    }

    public static Observable<ArrayList<LayoutTemplateData>> getLayoutTemplates(int shopId, String type) {
        return onMainThread(webApiService.getLayoutTemplates(shopId, type));
    }

    public static Flowable<String> mergeTraceList() {
        return onMainThread(memberService.mergeTraceList());
    }

    public static Flowable<TraceSalePageList> getTraceSalePageList(int shopId) {
        return onMainThread(memberService.getTraceSalePageList(shopId));
    }

    // Member zone (MemberDataLoader): answered for the member of the auth cookie.
    private static <T> Flowable<T> onMainThread(Flowable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<VipMemberDataRoot> getVipMemberData(int shopId, boolean isVipMember) {
        return onMainThread(memberService.getVipMemberData(shopId, isVipMember));
    }

    public static Flowable<VipMemberBenefitsModel> getVipMemberBenefits(int shopId) {
        return onMainThread(memberService.getVipMemberBenefits(shopId));
    }

    public static Flowable<VIPMemberDisplaySettings> getVipMemberDisplaySettings(int shopId) {
        return onMainThread(memberService.getVipMemberDisplaySettings(shopId));
    }

    public static Flowable<VipMemberDisplayLink> getVipMemberDisplayLink(int shopId) {
        return onMainThread(memberService.getVipMemberDisplayLink(shopId));
    }

    public static Flowable<CrmMemberTierData> getCrmMemberTier(int shopId) {
        return onMainThread(memberService.getCrmMemberTier(shopId));
    }

    public static Flowable<PromotionDiscount> getMemberCardDiscount(int shopId, int memberCardId) {
        return onMainThread(memberService.getMemberCardDiscount(shopId, memberCardId));
    }

    public static Flowable<CrmShopMemberCard> getCrmShopMemberCard(int shopId) {
        return onMainThread(memberService.getCrmShopMemberCard(shopId));
    }

    public static Flowable<PresentStatus> getPresentBirthday(int shopId, String date) {
        return onMainThread(memberService.getPresentBirthday(shopId, date));
    }

    public static Flowable<PresentStatus> getRewardPointAmount(int shopId, String date) {
        return onMainThread(memberService.getRewardPointAmount(shopId, date));
    }

    public static Flowable<PresentStatus> getBonusPointExpired(int shopId, String date) {
        return onMainThread(memberService.getBonusPointExpired(shopId, date));
    }

    public static Flowable<ShippingStatus> getShippingStatus(int shopId) {
        return onMainThread(memberService.getShippingStatus(shopId));
    }
}
