package com.torlanix.retrofit;

import com.torlanix.data.model.apiresponse.ReturnCode;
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
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.data.model.shoppingcart.v4.LocationListForPickup;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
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
import okhttp3.ResponseBody;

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

    // Shopping cart (module shoppingcart): raw-JSON answers arrive as their text.
    private static Flowable<String> text(Flowable<ResponseBody> call) {
        return onMainThread(call.map(ResponseBody::string));
    }

    public static Flowable<String> getShoppingCartData(int shopId, String version) {
        return text(webApiService.getShoppingCartData(shopId, version));
    }

    public static Flowable<String> getShoppingCartJson(int shopId, String version) {
        return getShoppingCartData(shopId, version);
    }

    /** The server recalculates the cart as edited (the store's Data) and keeps it. */
    public static Flowable<String> getShoppingCartJson(String dataJson, String version) {
        return text(webApiService.calculateShoppingCart(dataJson, version));
    }

    public static Flowable<ShopShipping> getShopShipping(int shopId, String version) {
        return onMainThread(webApiService.getShopShipping(shopId, version));
    }

    public static Flowable<ReturnCode> updateShoppingCartQty(String json) {
        return onMainThread(webApiService.updateShoppingCartQty(json));
    }

    public static Flowable<String> addToCart(int shopId, int salePageId, int skuId, int groupSeq) {
        return text(webApiService.addToCart(shopId, salePageId, skuId, groupSeq));
    }

    public static Flowable<String> checkSalePage(int salePageId, int shopId) {
        return text(webApiService.checkSalePage(salePageId, shopId));
    }

    public static Flowable<String> removeSalePage(int salePageId) {
        return text(webApiService.removeSalePage(salePageId));
    }

    public static Flowable<String> getShoppingCartCount(int shopId) {
        return text(webApiService.getShoppingCartCount(shopId));
    }

    public static Flowable<ReturnCode> checkout(String dataJson) {
        return onMainThread(webApiService.checkout(dataJson));
    }

    public static Flowable<LocationListForPickup> getLocationListForPickup(int shopId, int start, int count) {
        return onMainThread(webApiService.getLocationListForPickup(shopId, start, count));
    }

    public static Flowable<BuyExtra> getBuyExtra(int shopId) {
        return onMainThread(webApiService.getBuyExtra(shopId, false));
    }

    public static Flowable<BuyExtra> getThresholdBuyExtra(int shopId) {
        return onMainThread(webApiService.getBuyExtra(shopId, true));
    }

    public static Flowable<ReturnCode> addFavorite(int salePageId) {
        return onMainThread(webApiService.addFavorite(salePageId));
    }
}
