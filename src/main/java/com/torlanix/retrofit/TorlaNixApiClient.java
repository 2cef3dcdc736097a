/*
 * Static facade over the seven Retrofit services: init stores them in package fields, and each
 * public method calls one service and returns its Rx stream. Nearly every stream is subscribed on
 * the io scheduler and delivered on Android's main thread. Three private onMainThread overloads do
 * this for Observable, Flowable and Single, and text also turns a raw ResponseBody into its
 * String. The service method runs as soon as the public method is called, but no request is sent
 * until the returned stream is subscribed, and each subscription sends its own.
 */
package com.torlanix.retrofit;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponHistoryRecord;
import com.torlanix.data.model.ecoupon.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponOfflineData;
import com.torlanix.data.model.ecoupon.ECouponResult;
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
import com.torlanix.data.model.newlbs.DONETLbsList;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageAdditionalInfo;
import com.torlanix.data.model.promotion.PromotionListData;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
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
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * The app's calls to the shop's servers, over the services that the application builds at start.
 */
public final class TorlaNixApiClient {
    /**
     * All seven fields stay null until init. Every public method dereferences its field when
     * called, so calling one earlier throws a NullPointerException.
     */
    static WebApiService webApiService;
    static Api2Service api2Service;
    static ECouponService eCouponService;
    static TrackService trackService;
    static CdnService cdnService;
    static FacebookApiService facebookApiService;
    static MemberService memberService;

    private TorlaNixApiClient() {
    }

    /**
     * Replaces all seven services at once; streams already returned keep the service they were
     * made from.
     */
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
        // Swaps only the CDN service; the other six stay as init set them.
        cdnService = cdn;
    }

    /** Posts one analytics hit (its Measurement Protocol parameters) to the track server, off the calling thread. */
    public static Flowable<String> sendAnalyticsHit(Map<String, String> params) {
        // Unlike the rest, this has no observeOn, so the response and any error arrive on an io
        // thread. A caller that touches views must switch threads itself.
        return trackService.sendAnalyticsHit(params).subscribeOn(Schedulers.io());
    }

    public static Observable<LoginReturnCode> loginThirdPartyMember(String accessToken, int shopId, String source,
                                                                    String device, String appSource) {
        // Same scheduling as the private onMainThread(Observable), written out inline.
        return memberService.loginThirdPartyMember(accessToken, shopId, source, device, appSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Login module (LoginPresenter, LoginResultPresenter, MemberLoginApi, FacebookLoginApi).
    private static <T> Observable<T> onMainThread(Observable<T> call) {
        // subscribeOn puts the blocking HTTP call on the io pool. observeOn then hands each result
        // and error to the main thread, so subscribers may update views directly.
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginReturnCode> checkPhone(String phone, String deviceId) {
        return onMainThread(memberService.checkPhone(phone, deviceId));
    }

    public static Observable<LoginReturnCode> checkAccount(String account, String deviceId) {
        return onMainThread(memberService.checkAccount(account, deviceId));
    }

    public static Observable<LoginReturnCode> loginMember(String account, String password, String deviceId) {
        // The password is passed to the service exactly as given; this method does no checks on
        // it.
        return onMainThread(memberService.loginMember(account, password, deviceId));
    }

    public static Observable<LoginReturnCode> registerMember(String account, String password, String facebookToken,
                                                             String thirdPartyToken, String deviceId) {
        return onMainThread(memberService.registerMember(account, password, facebookToken, thirdPartyToken, deviceId));
    }

    public static Observable<LoginReturnCode> checkFacebookMember(String accessToken, String deviceId) {
        // The only login call that goes through facebookApiService, whose base URL is the fixed
        // FACEBOOK_API_HOST rather than a ShopConfig host; loginFacebookMember goes to
        // memberService.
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

    /**
     * getLayoutTemplateData further down is a separate service call, keyed by sale page id, that
     * returns a Flowable.
     */
    public static Observable<ArrayList<LayoutTemplateData>> getLayoutTemplates(int shopId, String type) {
        return onMainThread(webApiService.getLayoutTemplates(shopId, type));
    }

    public static Flowable<String> mergeTraceList() {
        // Although it is listed with the login calls, this method and getTraceSalePageList return
        // Flowable, so Java picks the Flowable overload of onMainThread declared below.
        return onMainThread(memberService.mergeTraceList());
    }

    public static Flowable<TraceSalePageList> getTraceSalePageList(int shopId) {
        return onMainThread(memberService.getTraceSalePageList(shopId));
    }

    // Member zone (MemberDataLoader): answered for the member of the auth cookie.
    private static <T> Flowable<T> onMainThread(Flowable<T> call) {
        // Same io-then-main-thread scheduling as the Observable overload; the compiler chooses
        // between the overloads by the static type of call.
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<VipMemberDataRoot> getVipMemberData(int shopId, boolean isVipMember) {
        // isVipMember is passed to the service unchanged and is never checked in this class.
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
        // This and the next two pass the date string as given, with no parsing here.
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

    // Base module: product page (ProductDataLoader, AddShoppingCartButton), favourites (FavoritePopBox),
    // location offers (O2OLBSServiceByGMS).
    // Promotion module: the promotion list, the promotion page, its sale pages, SKUs, basket and the cart add.
    public static Flowable<PromotionListData> getPromotionList(int shopId) {
        return onMainThread(webApiService.getPromotionList(shopId));
    }

    public static Flowable<PromotionV2Detail> getPromotionV2Detail(int promotionId) {
        return onMainThread(webApiService.getPromotionV2Detail(promotionId));
    }

    public static Flowable<PromoteSalePage> getPromoteSalePage(int shopId, int promotionId, int categoryId, int sort, int count) {
        // sort and count are passed through unchecked, so their meaning and valid range belong to
        // the service.
        return onMainThread(webApiService.getPromoteSalePage(shopId, promotionId, categoryId, sort, count));
    }

    public static Flowable<SalePageV2Info> getSalePageV2Info(int salePageId, String categoryName) {
        return onMainThread(webApiService.getSalePageV2Info(salePageId, categoryName));
    }

    /** requestId: the sale page id asked for; salePageId: the one the shop answered with. */
    public static Flowable<SalePageAdditionalInfo> getSalePageAdditionalInfo(int requestId, int salePageId) {
        return onMainThread(webApiService.getSalePageAdditionalInfo(requestId, salePageId));
    }

    public static Flowable<ArrayList<LayoutTemplateData>> getLayoutTemplateData(int salePageId, String name) {
        return onMainThread(webApiService.getLayoutTemplateData(salePageId, name));
    }

    public static Flowable<SalePageRealTimeDatum> getSalePageRealTimeData(int salePageId) {
        return onMainThread(webApiService.getSalePageRealTimeData(salePageId));
    }

    public static Flowable<SalePageHotList> getSalePageHotList(int shopCategoryId, String order, int salePageId) {
        return onMainThread(webApiService.getSalePageHotList(shopCategoryId, order, salePageId));
    }

    public static Flowable<Basket> getBasket(String basket, String version) {
        // Both arguments are strings passed straight to the service; no model is built or
        // serialized here.
        return onMainThread(webApiService.getBasket(basket, version));
    }

    public static Flowable<ReturnCode> addToShoppingCart(int shopId, int salePageId, int skuId, int qty) {
        // Answers with a parsed ReturnCode. addToCart in the cart group is different: it answers
        // with raw text and takes a groupSeq instead of a quantity. SkuDialogFactory calls this
        // method with qty 1.
        return onMainThread(webApiService.addToShoppingCart(shopId, salePageId, skuId, qty));
    }

    public static Flowable<String> addTraceItem(int itemId, int shopId) {
        // addTraceItem and removeTraceItem take the item id first and the shop id second, the
        // reverse of most methods here.
        return onMainThread(webApiService.addTraceItem(itemId, shopId));
    }

    public static Flowable<String> removeTraceItem(int itemId, int shopId) {
        return onMainThread(webApiService.removeTraceItem(itemId, shopId));
    }

    public static Flowable<DONETLbsList> getLbsList(int shopId, Double lat, Double lng) {
        // lat and lng are boxed Doubles, so a null can be handed through to the service.
        return onMainThread(webApiService.getLbsList(shopId, lat, lng));
    }

    // Coupon module: the e-coupon server (the member of the auth cookie) and the cart it applies to.
    private static <T> Single<T> onMainThread(Single<T> call) {
        // Single overload for the coupon calls: exactly one result or one error, delivered on the
        // main thread.
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<ECouponResult<List<ECouponDetail>>> getECouponList(int shopId) {
        // getECouponList and getMyECouponList differ only in which service method they call; both
        // give a list inside ECouponResult.
        return onMainThread(eCouponService.getECouponList(shopId));
    }

    public static Single<ECouponResult<List<ECouponDetail>>> getMyECouponList(int shopId) {
        return onMainThread(eCouponService.getMyECouponList(shopId));
    }

    public static Single<ECouponResult<ECouponDetail>> getECouponDetail(int shopId, int couponId) {
        return onMainThread(eCouponService.getECouponDetail(shopId, couponId));
    }

    public static Single<ECouponResult<ECouponMemberECouponStatusList>> getMemberECouponStatus(int shopId, int couponId) {
        return onMainThread(eCouponService.getMemberECouponStatus(shopId, couponId));
    }

    public static Single<ECouponResult<Object>> collectECoupon(int shopId, int couponId, boolean isShopCoupon) {
        // ECouponResult<Object> leaves the payload untyped; isShopCoupon is passed through
        // unchanged.
        return onMainThread(eCouponService.collectECoupon(shopId, couponId, isShopCoupon));
    }

    public static Single<ECouponResult<List<ECouponHistoryRecord>>> getECouponHistory(int shopId) {
        return onMainThread(eCouponService.getECouponHistory(shopId));
    }

    public static Single<ECouponResult<ECouponOfflineData>> getECouponOffline(int shopId, int slaveId) {
        return onMainThread(eCouponService.getECouponOffline(shopId, slaveId));
    }

    // Shopping cart (module shoppingcart): raw-JSON answers arrive as their text.
    private static Flowable<String> text(Flowable<ResponseBody> call) {
        // map sits before the scheduling, so ResponseBody.string(), which reads the whole body,
        // runs on the io thread. An IOException while reading becomes the stream's error.
        return onMainThread(call.map(ResponseBody::string));
    }

    public static Flowable<String> getShoppingCartData(int shopId, String version) {
        // Raw JSON text, left for the caller to parse.
        return text(webApiService.getShoppingCartData(shopId, version));
    }

    public static Flowable<String> getShoppingCartJson(int shopId, String version) {
        // Sends the same request as getShoppingCartData. The overload with a String first argument
        // is a different call: getShoppingCartJson(5, v) loads shop 5's cart, while
        // getShoppingCartJson(json, v) sends json to be recalculated.
        return getShoppingCartData(shopId, version);
    }

    /** The server recalculates the cart as edited (the store's Data) and keeps it. */
    public static Flowable<String> getShoppingCartJson(String dataJson, String version) {
        return text(webApiService.calculateShoppingCart(dataJson, version));
    }

    public static Flowable<ShopShipping> getShopShipping(int shopId, String version) {
        // Returns a parsed ShopShipping, not text, though it sits among the cart calls that return
        // text.
        return onMainThread(webApiService.getShopShipping(shopId, version));
    }

    public static Flowable<ReturnCode> updateShoppingCartQty(String json) {
        // Takes the whole update as one JSON string and answers with a parsed ReturnCode, not
        // text.
        return onMainThread(webApiService.updateShoppingCartQty(json));
    }

    public static Flowable<String> addToCart(int shopId, int salePageId, int skuId, int groupSeq) {
        // groupSeq is passed through unchanged, and the answer is the raw response text.
        return text(webApiService.addToCart(shopId, salePageId, skuId, groupSeq));
    }

    public static Flowable<String> checkSalePage(int salePageId, int shopId) {
        return text(webApiService.checkSalePage(salePageId, shopId));
    }

    public static Flowable<String> removeSalePage(int salePageId) {
        return text(webApiService.removeSalePage(salePageId));
    }

    public static Flowable<String> getShoppingCartCount(int shopId) {
        // The count arrives as response text; turning it into a number is left to the caller.
        return text(webApiService.getShoppingCartCount(shopId));
    }

    public static Flowable<ReturnCode> checkout(String dataJson) {
        // Sends the cart JSON and answers with a parsed ReturnCode rather than text.
        return onMainThread(webApiService.checkout(dataJson));
    }

    public static Flowable<LocationListForPickup> getLocationListForPickup(int shopId, int start, int count) {
        // start and count are passed through unchecked.
        return onMainThread(webApiService.getLocationListForPickup(shopId, start, count));
    }

    public static Flowable<BuyExtra> getBuyExtra(int shopId) {
        // Makes the same service call as getThresholdBuyExtra, differing only in the false flag;
        // that method passes true.
        return onMainThread(webApiService.getBuyExtra(shopId, false));
    }

    public static Flowable<BuyExtra> getThresholdBuyExtra(int shopId) {
        return onMainThread(webApiService.getBuyExtra(shopId, true));
    }
}
