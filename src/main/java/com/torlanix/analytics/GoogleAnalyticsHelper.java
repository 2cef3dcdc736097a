/*
 * Sends Google Analytics hits through the Play Services SDK to two trackers, one per TrackerType,
 * kept in a static map. initTrackers must run first: it builds both trackers from string
 * resources, optionally chains an uncaught-exception reporter, and sets user-scope custom
 * dimensions on each. Every send method builds one hit and loops over the map, so the app tracker
 * and the global tracker receive the same data. Screen name, title and campaign fields are set on
 * the trackers themselves and therefore go out with all later hits on them.
 */
package com.torlanix.analytics;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.UserIdProvider;
import com.torlanix.util.EnumHelper;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.shoppingcart.ShippingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GoogleAnalyticsHelper {

    /**
     * Null until initTrackers runs; after that it holds exactly the two trackers created there,
     * keyed by type.
     */
    private static HashMap<TrackerType, Tracker> trackers;

    /**
     * The category serves as the impression list name; the name format and one-based position
     * match sendProductClick.
     */
    public static void sendImpression(String sku, String itemName, int itemIndex, String category) {
        String strForamt = "(%s)%s";
        String fullName = String.format(strForamt, sku, itemName);
        Product product = new Product().setId(sku).setName(fullName).setPosition(itemIndex+1);
        // The builder is built once per tracker, so both trackers get equal hit maps.
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().addImpression(product, category);

        for (TrackerType trackerType : trackers.keySet()) {
            // Set product Impression
            trackers.get(trackerType).send(eventBuilder.build());
        }
    }

    /**
     * E.g. sku "A12", name "Shoe" and index 0 give the product name "(A12)Shoe" at position 1.
     */
    public static void sendProductClick(String sku, String itemName, int itemIndex, String category) {
        String strForamt = "(%s)%s";
        String fullName = String.format(strForamt, sku, itemName);
        Product product = new Product().setId(sku).setName(fullName).setPosition(itemIndex+1);
        ProductAction productAction = new ProductAction(ProductAction.ACTION_CLICK).setProductActionList(category);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().addProduct(product).setProductAction(productAction);

        for (TrackerType trackerType : trackers.keySet()) {
            // Set product click
            trackers.get(trackerType).send(eventBuilder.build());
        }
    }

    /**
     * Only the checkout step is set here; items from all sale page groups are flattened into one
     * product list.
     */
    public static void sendCheckoutBegin(ShoppingCartV4 shoppingCartData) {
        ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT);
        productAction.setCheckoutStep(1);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setProductAction(productAction);
        for (SalePageGroupList salePageGroupList : shoppingCartData.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePageList : salePageGroupList.getSalePageList()) {
                String sku = salePageList.getSalePageId().toString();
                String itemName = String.format("(%s)%s", sku, salePageList.getTitle());
                double itemPrice = salePageList.getAveragePayment();
                int itemCount = salePageList.getQty();
                eventBuilder.addProduct(new Product().setId(sku).setName(itemName).setPrice(itemPrice).setQuantity(itemCount));
            }
        }

        for (TrackerType trackerType : trackers.keySet())
            trackers.get(trackerType).send(eventBuilder.build());
    }

    public static void sendCheckoutStep2(ShoppingCartV4 shoppingCartExtension) {
        sendCheckout(shoppingCartExtension, 2);
    }

    /**
     * Options read "payType/shippingType", e.g. "Credit/Home", or "Credit/" when the shipping
     * lookup yields nothing.
     */
    private static void sendCheckout(ShoppingCartV4 shoppingCartData, int step) {
        ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT);

        String strPayType = shoppingCartData.getShoppingCartData().getSelectedCheckoutPayTypeGroup().getDisplayName();

        String strShippingType = getShippingProfileType(shoppingCartData);

        productAction.setCheckoutStep(step)
            .setCheckoutOptions(String.format("%s/%s", strPayType, strShippingType));

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setProductAction(productAction);

        for (SalePageGroupList salePageGroupList : shoppingCartData.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePageList : salePageGroupList.getSalePageList()) {
                String sku = salePageList.getSalePageId().toString();
                String itemName = String.format("(%s)%s", sku, salePageList.getTitle());
                double itemPrice = salePageList.getAveragePayment();
                int itemCount = salePageList.getQty();
                eventBuilder.addProduct(new Product().setId(sku).setName(itemName).setPrice(itemPrice).setQuantity(itemCount));
            }
        }

        for (TrackerType trackerType : trackers.keySet())
            trackers.get(trackerType).send(eventBuilder.build());
    }

    /**
     * Converts the selected shipping profile value into a display name. The empty-string default
     * keeps the result non-null when EnumHelper returns null.
     */
    @NonNull
    private static String getShippingProfileType(ShoppingCartV4 shoppingCartData) {
        String strShippingType = "";
        ShippingType shippingType = EnumHelper.fromValue(shoppingCartData.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef(), ShippingType.values());
        if (shippingType != null) strShippingType = shippingType.getDisplayName();
        return strShippingType;
    }

    public static void sendCheckoutStep3(ShoppingCartV4 shoppingCartExtension) {
        sendCheckout(shoppingCartExtension, 3);
    }

    /**
     * Revenue and shipping are taken from the cart totals, and each product also gets its source
     * shop category id as its category.
     */
    public static void sendPurchase(String transactionId, int transactionTotalPrice, String transactionShipping, ShoppingCartV4 shoppingCartExtension) {
        String shopName = shoppingCartExtension.getShoppingCartData().getShopName();
        double ammount = shoppingCartExtension.getShoppingCartData().getTotalPayment();
        double shippingFee = shoppingCartExtension.getShoppingCartData().getTotalFee();

        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);
        productAction
                .setTransactionId(transactionId)
                .setTransactionAffiliation(shopName)
                .setTransactionRevenue(ammount)
                .setTransactionShipping(shippingFee);

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setProductAction(productAction);

        for (SalePageGroupList salePageGroupList : shoppingCartExtension.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePageList : salePageGroupList.getSalePageList()) {
                String sku = salePageList.getSalePageId().toString();
                String itemName = String.format("(%s)%s", sku, salePageList.getTitle());
                double itemPrice = salePageList.getAveragePayment();
                int itemCount = salePageList.getQty();
                String itemCategory = salePageList.getSourceShopCategoryId().toString();
                eventBuilder.addProduct(new Product().setId(sku).setName(itemName).setPrice(itemPrice).setQuantity(itemCount).setCategory(itemCategory));
            }
        }

        for (TrackerType trackerType : trackers.keySet())
            trackers.get(trackerType).send(eventBuilder.build());
    }

    /**
     * Title and screen name are stored on each tracker before sending, so they persist for later
     * hits. params are copied into the hit as raw fields by setAll.
     */
    public static void sendScreenViewWithParams(String name, String prefix, String postfix, Map<String, String> params) {
        for (TrackerType trackerType : trackers.keySet()) {
            String screenTitle = prefix + "/" + postfix;
            // Set screen title
            trackers.get(trackerType).setTitle(screenTitle);
            // Set screen name.
            trackers.get(trackerType).setScreenName(name);
            // Use a tracker to send the screenview.
            trackers.get(trackerType).send(new HitBuilders.ScreenViewBuilder().setAll(params).build());
        }
    }

    /**
     * Only updates the stored title; no hit is sent.
     */
    public static void setScreenTitle(String screenTitle) {
        for (TrackerType trackerType : trackers.keySet()) {
            // Set screen title
            trackers.get(trackerType).setTitle(screenTitle);
        }
    }

    /**
     * Clears the stored screen name on both trackers but keeps the title.
     */
    public static void clearScreenName() {
        for (TrackerType trackerType : trackers.keySet()) {
            // Set screen name empty
            trackers.get(trackerType).setScreenName(null);
        }
    }
    /**
     * Same prefix/postfix title rule as sendScreenViewWithParams, e.g. "Shop" and "Detail" give
     * "Shop/Detail", but with no extra fields.
     */
    public static void sendScreenViewWithTitle(String name, String prefix, String postfix) {
        for (TrackerType trackerType : trackers.keySet()) {
            String screenTitle = prefix + "/" + postfix;
            // Set screen title
            trackers.get(trackerType).setTitle(screenTitle);
            // Set screen name.
            trackers.get(trackerType).setScreenName(name);
            // Use a tracker to send the screenview.
            trackers.get(trackerType).send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * The value is placed under the raw "&cd" hit key of a screen-view hit.
     */
    public static void sendCustomDimension(String productId) {
        for (TrackerType trackerType : trackers.keySet()) {
            trackers.get(trackerType).send(new HitBuilders.ScreenViewBuilder()
                .set("&cd", productId)
                .build());
        }
    }

    /**
     * A null optionalLabel is passed straight to setLabel.
     */
    public static void sendEvent(String eventCategory, String action, String optionalLabel) {
        for (TrackerType trackerType : trackers.keySet())
            trackers.get(trackerType).send(new HitBuilders.EventBuilder()
                .setCategory(eventCategory)
                .setAction(action)
                .setLabel(optionalLabel)
                .build());
    }

    /**
     * Same as sendEvent but without a label.
     */
    public static void sendSimpleEvent(String eventCategory, String action) {
        for (TrackerType trackerType : trackers.keySet())
            trackers.get(trackerType).send(new HitBuilders.EventBuilder()
                    .setCategory(eventCategory)
                    .setAction(action)
                    .build());
    }

    /**
     * params are applied last through setAll, so any of their keys that match the category, action
     * or label fields win over the values set before them.
     */
    public static void sendEventWithParams(String eventCategory, String action, String optionalLabel, Map<String, String> params) {
        for (TrackerType trackerType : trackers.keySet())
            trackers.get(trackerType).send(new HitBuilders.EventBuilder()
                            .setCategory(eventCategory)
                            .setAction(action)
                            .setLabel(optionalLabel)
                            .setAll(params)
                            .build());
    }

    /**
     * timeMillis is unboxed for setValue, so a null value throws NullPointerException.
     */
    public static void sendTiming(String category, String variableName, String label, Long timeMillis) {
        for (TrackerType trackerType : trackers.keySet())
            trackers.get(trackerType).send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(timeMillis)
                    .setVariable(variableName)
                    .setLabel(label)
                    .build());
    }

    /**
     * The price is a primitive here, while sendProductDetail takes a Double that must not be null.
     */
    public static void sendAddToCart(int productId, String itemName, double unitPrice) {
        String strForamt = "(%d)%s";
        String fullName = String.format(strForamt, productId, itemName);
        Product product = new Product().setId(String.valueOf(productId)).setName(fullName).setPrice(unitPrice);
        ProductAction productAction = new ProductAction(ProductAction.ACTION_ADD);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().addProduct(product).setProductAction(productAction);

        for (TrackerType trackerType : trackers.keySet()) {
            trackers.get(trackerType).send(eventBuilder.build());
        }
    }

    public static void sendProductDetail(int productId, String itemName, Double unitPrice) {
        String strForamt = "(%d)%s";
        String fullName = String.format(strForamt, productId, itemName);
        Product product = new Product().setId(String.valueOf(productId)).setName(fullName).setPrice(unitPrice);
        ProductAction productAction = new ProductAction(ProductAction.ACTION_DETAIL);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().addProduct(product).setProductAction(productAction);
        for (TrackerType trackerType : trackers.keySet()) {
            trackers.get(trackerType).send(eventBuilder.build());
        }
    }

    /**
     * Only stores campaign fields on each tracker; they are sent with whatever hit comes next.
     */
    public static void trackCampaign(Uri data) {
        for (TrackerType trackerType : trackers.keySet()) {
                applyCampaignParams(trackers.get(trackerType), data);
         }
    }

    /**
     * Maps each UTM query parameter, and gclid, to its hit field; e.g. utm_source=mail sets "&cs"
     * to "mail".
     */
    private static void applyCampaignParams(Tracker tracker, Uri appLinkData){
        applyCampaignParam(appLinkData, "utm_campaign", "&cn", tracker);
        applyCampaignParam(appLinkData, "utm_source", "&cs", tracker);
        applyCampaignParam(appLinkData, "utm_medium", "&cm", tracker);
        applyCampaignParam(appLinkData, "utm_content", "&cc", tracker);
        applyCampaignParam(appLinkData, "utm_term", "&ck", tracker);
        applyCampaignParam(appLinkData, "gclid", "&gclid", tracker);
    }

    /**
     * Absent parameters are skipped, so a value set from an earlier link stays on the tracker.
     */
    private static void applyCampaignParam(Uri appLinkData, String appLinkParam, String eventType, Tracker tracker){
        String param = appLinkData.getQueryParameter(appLinkParam);
        if(param != null){
            tracker.set(eventType, param);
        }
    }

    /**
     * @param context Context used to read the tracker settings
     */
    public static void initTrackers(Context context) {

        // Running this again replaces both trackers with fresh ones built from the current
        // resources and user state.
        if(trackers!=null){
            trackers.clear();
        }

        trackers = new HashMap<>();

        List<TrackerType> trackerTypes = new ArrayList<>();
        trackerTypes.add(TrackerType.APP_TRACKER);
        trackerTypes.add(TrackerType.GLOBAL_TRACKER);

        // Settings are read and applied to the shared GoogleAnalytics instance on each pass, so
        // both passes apply the same values.
        for (TrackerType trackerType : trackerTypes){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            String strDryRun = context.getString(AppResources.AppStringRes.ga_global_dryRun).replaceAll("\"", "");
            String strExceptionHandle = context.getString(AppResources.AppStringRes.ga_global_reportUncaughtExceptions).replaceAll("\"", "");
            String strLogLevel = context.getString(AppResources.AppStringRes.ga_global_logLevel).replaceAll("\"", "");
            String appTrackerID = context.getString(AppResources.AppStringRes.ga_app_trackingId).replaceAll("\"", "");
            String globalTrackerID = context.getString(AppResources.AppStringRes.ga_global_apptracker).replaceAll("\"", "");
            analytics.setDryRun(Boolean.parseBoolean(strDryRun));
            // Queued hits are dispatched every 1800 seconds (30 minutes).
            analytics.setLocalDispatchPeriod(1800);
            Log.d("TAG","---> dryRun:" + strDryRun + "," + Boolean.parseBoolean(strDryRun)
                    + ", exceptionHandle:" + strExceptionHandle + "," + Boolean.parseBoolean(strExceptionHandle)
                    + ",strLogLevel:" + strLogLevel
                    +",appId:" + appTrackerID
                    + ",globalId:" + globalTrackerID);

            Tracker tracker;

            if(trackerType == TrackerType.APP_TRACKER){
                tracker = analytics.newTracker(appTrackerID);
            }else{
                tracker = analytics.newTracker(globalTrackerID);
            }

            // Advertising id collection is on unless ApiPaths reports it disabled.
            tracker.enableAdvertisingIdCollection(!ApiPaths.getInstance().isAdvertisingIdDisabled);
            // Only the global tracker gets an app name of its own: "All_" followed by the app
            // name.
            if (trackerType == TrackerType.GLOBAL_TRACKER) {
                tracker.setAppName("All_"+context.getString(AppResources.AppStringRes.app_name));
            }


            // Boolean.parseBoolean returns true only for "true", ignoring case, so any other value
            // leaves the default handler alone. When enabled, each pass wraps the current default
            // handler, so the global tracker's reporter chains to the app tracker's reporter,
            // which chains to the handler that was there before.
            if (Boolean.parseBoolean(strExceptionHandle)) {
                Log.d("TAG","---> strExceptionHandle:" + strExceptionHandle);
                // Report uncaught exceptions.
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                    tracker, // Currently used Tracker.
                    Thread.getDefaultUncaughtExceptionHandler(), // Current configured exception handler.
                    context));

            }

            // User dimensions are captured now; a later login or logout is not reflected until
            // initTrackers runs again.
            setUserDimensions(tracker);

            trackers.put(trackerType, tracker);

        }



    }

    /*
    Custom Dimensions usage
     */

    private static void setUserDimensions(Tracker tracker) {

        // Sets user-scope fields on the tracker. cd2 names the id used ("GUID" or "MID") and cd3
        // is "1" when logged in, else "0". A logged-in member 123456 gets uid and cd1 "123456",
        // cd2 "MID", cd3 "1". With no member id, cd4 is "//GUID//0" or "//GUID//1", and uid and
        // cd1 are left unset.
        if (tracker != null) {
            UserIdProvider userIdProvider = new UserIdProvider();
            LoginSession loginSession = TorlaNixApp.getInstance().getMenuProvider();

            // User is login
            boolean isLogin = loginSession != null && loginSession.isLoggedIn();

            final String Yes = "1";
            final String No = "0";
            final String DelimiterUserValue = "//";
            final String MIDCustomDimension = "MID";
            final String GUIDCustomDimension = "GUID";

            //  login as a member
            String memberID = userIdProvider.getMemberId();

            String customDimension, userValue;

            // An empty member id means there is no member, so the GUID branch is used.
            if ("".equals(memberID)) {
                // Set scope:user ->> MID / GUID
                customDimension = GUIDCustomDimension;
                userValue = DelimiterUserValue + customDimension + "//"+ (isLogin ? Yes : No);
            } else {
                customDimension = MIDCustomDimension;
                userValue = memberID + DelimiterUserValue + customDimension + "//" + (isLogin ? Yes : No);
                tracker.set("&uid", memberID);
                // Set scope:user ->> UID = memberID
                tracker.set("&cd1", memberID);
            }
            // cd2 ->> End user 以GUID還是MID當作唯一值來作為unique user判別
                tracker.set("&cd2", customDimension);
            // cd3 ->> User Login or not
                tracker.set("&cd3", isLogin ? Yes : No);
            // cd4 ->> memberID+"//"+cd2+"//"+cd3 sample:123456//MID//0
                tracker.set("&cd4", userValue);
        }
    }

    /**
     * Keys of the trackers map; initTrackers creates one tracker for each value.
     */
    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER
    }

}
