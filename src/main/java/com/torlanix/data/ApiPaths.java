package com.torlanix.data;

import com.google.gson.Gson;

/**
 * The shop's JSON parser and its web paths: the patterns of the legacy page links (matched against
 * the lower-cased URL path) and the URLs of the shop's web pages.
 */
public class ApiPaths {
    /**
     * One Gson instance shared by all callers.
     */
    public static final Gson gson = new Gson();

    private static ApiPaths instance;
    private static ShopConfig config;

    public boolean isAdvertisingIdDisabled;

    public static ApiPaths getInstance() {
        // Created on the first call and reused afterwards. Its only instance state is
        // isAdvertisingIdDisabled.
        if (instance == null) {
            instance = new ApiPaths();
        }
        return instance;
    }

    public static void setConfig(ShopConfig shopConfig) {
        config = shopConfig;
    }

    private static String website() {
        // Throws a NullPointerException when setConfig has not run. The scheme is always https.
        return "https://" + config.websiteDomain;
    }

    public static String getSalePagePattern() {
        // \d+ requires a numeric id and /{0,1} allows one optional trailing slash, so
        // "/salepage/123" and "/salepage/123/" both fit.
        return "/salepage/\\d+/{0,1}";
    }

    /** Group 2 is the page's custom link. */
    public static String getCustomSalePagePattern() {
        // (?i) makes this pattern case-insensitive. Group 1 is the literal page segment, so
        // "/Page/summer-sale/" gives group 2 "summer-sale".
        return "(?i)(/page)/([^/]+)/{0,1}";
    }

    public static String getMallCategoryPattern() {
        return "/mallsalepagecategory/\\d+/{0,1}";
    }

    public static String getShopCategoryPattern() {
        return "/shopsalepagecategory/\\d+/{0,1}";
    }

    public static String getLocationListPattern() {
        return "/locationlist/{0,1}";
    }

    public static String getCouponListPattern() {
        return "/couponlist/{0,1}";
    }

    public static String getCouponDetailPattern() {
        return "/coupon/\\d+/{0,1}";
    }

    public static String getArticlePattern() {
        return "/article/\\d+/{0,1}";
    }

    public static String getVideoPattern() {
        return "/video/\\d+/{0,1}";
    }

    public static String getAlbumPattern() {
        return "/album/\\d+/{0,1}";
    }

    public static String getECouponDetailPattern() {
        return "/ecoupon/\\d+/{0,1}";
    }

    public static String getECouponListPattern() {
        return "/ecouponlist/{0,1}";
    }

    public static String getMyECouponPattern() {
        return "/myecoupon/{0,1}";
    }

    public static String getHotSaleRankingPattern() {
        return "/hotsaleranking/{0,1}";
    }

    public static String getHotSalePattern() {
        return "/hotsale/{0,1}";
    }

    public static String getArticleListPattern() {
        return "/articlelist/{0,1}";
    }

    public static String getVideoListPattern() {
        return "/videolist/{0,1}";
    }

    public static String getAlbumListPattern() {
        return "/albumlist/{0,1}";
    }

    public static String getPromotionPattern() {
        return "/promotion/\\d+/{0,1}";
    }

    public static String getLocationListAltPattern() {
        // These are the same list paths with a /shop prefix.
        return "/shop/locationlist/{0,1}";
    }

    public static String getHotSaleListPattern() {
        return "/shop/hotsalelist/{0,1}";
    }

    public static String getArticleListAltPattern() {
        return "/shop/articlelist/{0,1}";
    }

    public static String getVideoListAltPattern() {
        return "/shop/videolist/{0,1}";
    }

    public static String getAlbumListAltPattern() {
        return "/shop/albumlist/{0,1}";
    }

    public static String getActivityPattern() {
        return "/activity/\\d+/{0,1}";
    }

    public static String getTradesOrderListPattern() {
        return "/tradesorderlist/{0,1}";
    }

    public static String getCustomerServicePattern() {
        return "/customerservice/{0,1}";
    }

    public static String getLocationRewardPointPattern() {
        return "/locationrewardpoint/\\d+/{0,1}";
    }

    public static String getPromotionListPattern() {
        return "/promotionlist/{0,1}";
    }

    public static String getShopHomePath() {
        return "/shophome";
    }

    /** memberId, order oid, coupon id. */
    public static String getTradesOrderDetailUrlFormat() {
        // Three %s slots, filled in the order memberId, orderOid, couponId.
        return website() + "/TradesOrder/TradesOrderDetail?memberId=%s&orderOid=%s&couponId=%s";
    }

    public static String getTradesOrderDetailV2Url(String tradesOrderGroupCode) {
        // The group code is appended to the path as given.
        return website() + "/V2/TradesOrder/Detail/" + tradesOrderGroupCode;
    }

    /** c3 token, api key, shop id, order id, card info. */
    public static String getInvoiceUrlFormat() {
        return website() + "/Invoice/Detail?token=%s&apiKey=%s&shopId=%s&orderId=%s&cardInfo=%s";
    }

    /** The path of a member display-link group's page. */
    public static String buildDisplayLinkPath(String groupName) {
        // Uri.encode percent-escapes the name, so "Gold Club" becomes
        // "/V2/VipMember/DisplayLink/Gold%20Club". No host is added.
        return "/V2/VipMember/DisplayLink/" + android.net.Uri.encode(groupName);
    }

    // Login
    public static String getLearnMoreUrl() {
        return website() + "/V2/Login/FacebookHelp";
    }

    public static String getPrivacyUrl() {
        return website() + "/V2/Login/Privacy";
    }

    /** The shop offers third-party member login; its settings come from the auth info call. */
    public static boolean isThirdPartyAuthEnabled() {
        // Always true; no config is read.
        return true;
    }

    public static String getInvoiceV2Url(String path) {
        return website() + path;
    }

    /** The host of the shop's web site. */
    public static String getDomain() {
        // Returns null instead of throwing when setConfig has not run.
        return config == null ? null : config.websiteDomain;
    }
}
