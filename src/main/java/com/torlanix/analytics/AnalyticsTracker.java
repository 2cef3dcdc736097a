/*
 * Static facade that sends each analytics call to Google Analytics through GoogleAnalyticsHelper
 * and, for most calls, to the shop's own tracker in tracker2. Many public methods are aliases that
 * funnel into sendEvent, sendClickEvent, sendScreenView or trackLabel, so changing one of those
 * changes every alias. Checkout is reported in order: trackCartLoaded or trackCheckout for step 1,
 * sendCart for step 2, trackCart for step 3, then trackPayFinish.
 */
package com.torlanix.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.torlanix.UserIdProvider;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics: every call goes to Google Analytics (GoogleAnalyticsHelper) and, where it
 * has the same hit, to the shop's own track server (AnalyticsTracker2). initialize must run first.
 */
public class AnalyticsTracker {
    private static final int LBS_CUSTOM_DIMENSION = 5;
    private static final int PACKAGE_CUSTOM_DIMENSION = 6;
    private static final int LOCATION_CUSTOM_DIMENSION = 7;

    /**
     * Set by initialize. Any method that reaches tracker2 before initialize has run throws a
     * NullPointerException.
     */
    private static AnalyticsTracker2 tracker2;

    private AnalyticsTracker() {
    }

    public static void initialize(Context context) {
        GoogleAnalyticsHelper.initTrackers(context);
        tracker2 = new AnalyticsTracker2();
        // UserIdProvider reads the app context from TorlaNixApp, so that context must exist before
        // this runs.
        tracker2.init(context, new UserIdProvider(), new TimeProvider(), new DeviceIdProvider(context));
    }

    public static void sendEvent(String category, String action, String label) {
        GoogleAnalyticsHelper.sendEvent(category, action, label);
        tracker2.sendEventWithLabel(category, action, label);
    }

    public static void trackEvent(String category, String action, String label) {
        sendEvent(category, action, label);
    }

    /**
     * A page of the web checkout (fill in data, pay finished), sent as a screen view.
     */
    public static void trackEvent(String pageName) {
        sendScreenView(pageName);
    }

    /**
     * params come from HitBuilders.EventBuilder.build() ("&cd5" and so on); the track server gets
     * them without the "&".
     */
    public static void trackEvent(String category, String label, String action, Map<String, String> params) {
        // The signature takes label before action, but both trackers receive category, action,
        // label in that order.
        GoogleAnalyticsHelper.sendEventWithParams(category, action, label, params);
        Map<String, String> hitParams = new HashMap<>();
        // Every "&" in a key is removed, so "&cd5" becomes "cd5". Values pass through unchanged.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            hitParams.put(entry.getKey().replace("&", ""), entry.getValue());
        }
        tracker2.sendEventWithLabelAndParams(category, action, label, hitParams);
    }

    public static void sendClickEvent(String category, String action) {
        // Neither call carries a label.
        GoogleAnalyticsHelper.sendSimpleEvent(category, action);
        tracker2.sendEvent(category, action);
    }

    public static void trackNavEvent(String category, String action) {
        sendClickEvent(category, action);
    }

    /**
     * Sends a screen view named screenName; it carries the title last set by trackLabel/trackPage.
     */
    public static void sendScreenView(String screenName) {
        GoogleAnalyticsHelper.sendCustomDimension(screenName);
        tracker2.sendScreenView(screenName);
    }

    public static void sendScreenView(Activity activity, String screenName) {
        // The activity is ignored; only the name is sent.
        sendScreenView(screenName);
    }

    public static void sendPageView(String screenName) {
        sendScreenView(screenName);
    }

    public static void trackScreenView(String screenName) {
        sendScreenView(screenName);
    }

    public static void trackScreen(String screenName) {
        sendScreenView(screenName);
    }

    public static void trackView(String screenName) {
        sendScreenView(screenName);
    }

    /**
     * Sets the screen title ("id/name") that the following screen views carry.
     */
    public static void trackLabel(String title) {
        // Both trackers get the same title so that the screen views they send next agree.
        GoogleAnalyticsHelper.setScreenTitle(title);
        tracker2.setScreenTitle(title);
    }

    public static void trackPage(String title) {
        trackLabel(title);
    }

    /** The campaign (utm_* parameters) of the link that opened the app. */
    public static void trackCampaign(Uri link) {
        // Only Google Analytics gets the campaign.
        GoogleAnalyticsHelper.trackCampaign(link);
    }

    /**
     * Package-private because AnalyticsEventListener calls it when an activity stops.
     */
    static void clearScreenName() {
        GoogleAnalyticsHelper.clearScreenName();
        tracker2.clearScreenName();
    }

    /**
     * An impression of a sale page in a list; position is zero-based.
     */
    public static void trackSalePageView(String sku, String title, int position, String list) {
        // Impressions go to Google Analytics alone, while clicks below go to both trackers.
        GoogleAnalyticsHelper.sendImpression(sku, title, position, list);
    }

    public static void trackSalePageClick(String sku, String title, int position, String list) {
        GoogleAnalyticsHelper.sendProductClick(sku, title, position, list);
        tracker2.sendProductClick(sku, title, position, list);
    }

    /**
     * The details of a sale page were shown.
     */
    public static void trackSalePage(SalePageWrapper salePageWrapper) {
        GoogleAnalyticsHelper.sendProductDetail(salePageWrapper.getSalePageId(), salePageWrapper.getTitle(), salePageWrapper.getPrice());
        tracker2.sendProductDetail(salePageWrapper.getSalePageId(), salePageWrapper.getTitle(), salePageWrapper.getPrice());
    }

    /**
     * Checkout step 1: the cart's lines, sent when its list has loaded.
     */
    public static void trackCartLoaded(ShoppingCartV4 cart) {
        GoogleAnalyticsHelper.sendCheckoutBegin(cart);
        tracker2.sendCheckoutBegin(cart);
    }

    /**
     * Checkout step 1 again, when the user goes on from the cart list.
     */
    public static void trackCheckout(Context context, ShoppingCartV4 cart) {
        // context is not used, so this sends exactly what trackCartLoaded sends.
        trackCartLoaded(cart);
    }

    /**
     * Checkout step 2 (checkout and delivery), with the selected "payType/shippingType".
     */
    public static void sendCart(ShoppingCartV4 cart) {
        // Step 2 and step 3 differ only in the helper methods they call.
        GoogleAnalyticsHelper.sendCheckoutStep2(cart);
        tracker2.sendCheckoutStep2(cart);
    }

    /**
     * Checkout step 3 (the payment page), with the selected "payType/shippingType".
     */
    public static void trackCart(ShoppingCartV4 cart) {
        GoogleAnalyticsHelper.sendCheckoutStep3(cart);
        tracker2.sendCheckoutStep3(cart);
    }

    /**
     * The purchase of the cart as order tradesOrderCode; revenue, shipping and shop come from the
     * cart.
     */
    public static void trackPayFinish(Context context, ShoppingCartV4 cart, String tradesOrderCode) {
        // Revenue is cast to int before either tracker sees it. The shipping fee goes as
        // String.valueOf of the fee.
        int total = (int) cart.getShoppingCartData().getTotalPayment();
        String shipping = String.valueOf(cart.getShoppingCartData().getTotalFee());
        GoogleAnalyticsHelper.sendPurchase(tradesOrderCode, total, shipping, cart);
        tracker2.sendPurchase(tradesOrderCode, total, shipping, cart);
    }

    /**
     * These custom dimension indexes are fixed constants with no state behind them.
     */
    public static int getLbsCustomDimension() {
        return LBS_CUSTOM_DIMENSION;
    }

    public static int getPackageCustomDimension() {
        return PACKAGE_CUSTOM_DIMENSION;
    }

    public static int getLocationCustomDimension() {
        return LOCATION_CUSTOM_DIMENSION;
    }
}
