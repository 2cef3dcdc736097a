/*
 * Builds Google Analytics Measurement Protocol hits as flat string maps and posts them through
 * TorlaNixApiClient. It covers events, screen views and enhanced-ecommerce actions. Each public
 * method fills an EventHitBuilder or ScreenViewHitBuilder, optionally with ProductBuilder and
 * ProductActionBuilder parts, turns it into a map with build, and hands it to the single
 * HitSender. HitSender adds app-wide fields captured once in its constructor, plus per-hit device,
 * user, time, screen-name and title values, then sends the merged map. Screen name and title live
 * on the HitSender and are sent with every later hit until they are changed.
 */
package com.torlanix.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.torlanix.AppResources;
import com.torlanix.UserIdProvider;
import com.torlanix.util.EnumHelper;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.ShippingType;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds Measurement Protocol hits itself and posts them through TorlaNixApiClient. init must run
 * before any send method, or hitSender is null.
 */
class AnalyticsTracker2 {
    /**
     * Created by init and shared by every send method; it also holds the current screen name and
     * title between calls.
     */
    private HitSender hitSender;

    public void init(Context context, UserIdProvider userIdProvider, TimeProvider timeProvider, DeviceIdProvider deviceIdProvider) {
        hitSender = new HitSender(context, userIdProvider, timeProvider, deviceIdProvider);
    }

    /**
     * name becomes the event action and actionForGA the label. Each extra dimension is added under
     * the "cbd." prefix, so {"src": "home"} yields "cbd.src" = "home".
     */
    public void sendEventWithExtras(String category, String name, String actionForGA, HashMap<String, String> extraDimensions) {
        EventHitBuilder event = new EventHitBuilder().setAction(name).setCategory(category).setLabel(actionForGA);

        if (extraDimensions != null) {
            event.setCustomDimensions(extraDimensions);
        }

        Map<String, String> dimensions = event.build();
        hitSender.send(dimensions);
    }

    public void sendEvent(String category, String name) {
        Map<String, String> dimensions = new EventHitBuilder().setAction(name).setCategory(category).build();
        hitSender.send(dimensions);
    }

    public void sendEventWithLabel(String category, String name, String label) {
        Map<String, String> dimensions = new EventHitBuilder().setAction(name).setCategory(category).setLabel(label).build();
        hitSender.send(dimensions);
    }

    /**
     * params are merged after build, so an entry such as "ea" in params replaces the action set
     * above.
     */
    public void sendEventWithLabelAndParams(String category, String name, String label, Map<String, String> params) {
        Map<String, String> dimensions = new EventHitBuilder().setAction(name).setCategory(category).setLabel(label).build();
        dimensions.putAll(params);
        hitSender.send(dimensions);
    }

    /**
     * The screen name stays on HitSender after this call, so later events also carry it; the title
     * from any earlier call is sent again unchanged.
     */
    public void sendScreenView(String screenName) {
        hitSender.setScreenName(screenName);
        hitSender.send(new ScreenViewHitBuilder().build());
    }

    /**
     * The title is the two parts joined by a slash, e.g. "Shop" and "Detail" give "Shop/Detail";
     * both the name and the title persist for later hits.
     */
    public void sendScreenViewWithTitle(String screenName, String title1, String title2) {
        hitSender.setScreenName(screenName);
        hitSender.setTitle(title1 + "/" + title2);
        hitSender.send(new ScreenViewHitBuilder().build());
    }

    /**
     * Only the screen name is reset; the last title still goes out with later hits until
     * setScreenTitle or another screen-view method replaces it.
     */
    public void clearScreenName() {
        hitSender.setScreenName(null);
    }

    /**
     * Each params entry is sent as "cd" plus its key, so key "5" becomes "cd5".
     */
    public void sendScreenViewWithParams(String name, String prefix, String postfix, Map<String, String> params) {
        String screenTitle = prefix + "/" + postfix;
        hitSender.setTitle(screenTitle);
        hitSender.setScreenName(name);
        hitSender.send(new ScreenViewHitBuilder().setCustomDimensions(params).build());
    }

    /**
     * The product name is the sku in parentheses before the item name, e.g. "(A12)Shoe". The
     * zero-based index becomes a one-based position, so index 0 is sent as "pr1ps" = "1".
     */
    public void sendProductClick(String sku, String itemName, int itemIndex, String category) {
        String strFormat = "(%s)%s";
        String fullName = String.format(strFormat, sku, itemName);
        ProductBuilder product = new ProductBuilder().setId(sku).setName(fullName).setPosition(itemIndex + 1);
        ProductActionBuilder productAction = new ProductActionBuilder("click").setProductActionList(category);
        EventHitBuilder eventBuilder = new EventHitBuilder().addProduct(product).setProductAction(productAction);
        hitSender.send(eventBuilder.build());
    }

    /**
     * Step 1 carries every cart item but no checkout options. Items from all groups are flattened
     * in group order, so the first item of the second group follows the last item of the first and
     * gets the next "pr" number.
     */
    public void sendCheckoutBegin(ShoppingCartV4 shoppingCartData) {
        ProductActionBuilder productAction = new ProductActionBuilder("checkout");
        productAction.setCheckoutStep(1);
        EventHitBuilder eventBuilder = new EventHitBuilder().setProductAction(productAction);
        for (SalePageGroupList salePageGroupList : shoppingCartData.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePageList : salePageGroupList.getSalePageList()) {
                String sku = salePageList.getSalePageId().toString();
                String itemName = String.format("(%s)%s", sku, salePageList.getTitle());
                double itemPrice = salePageList.getAveragePayment();
                int itemCount = salePageList.getQty();
                eventBuilder.addProduct(new ProductBuilder().setId(sku).setName(itemName).setPrice(itemPrice).setQuantity(itemCount));
            }
        }

        hitSender.send(eventBuilder.build());

    }

    public void sendCheckoutStep2(ShoppingCartV4 shoppingCartExtension) {
        sendCheckout(shoppingCartExtension, 2);
    }

    /**
     * Shared by steps 2 and 3. The checkout options join the selected pay type and shipping type
     * with a slash, e.g. "Credit/Home", or "Credit/" when no shipping type matches.
     */
    private void sendCheckout(ShoppingCartV4 shoppingCartData, int step) {
        ProductActionBuilder productAction = new ProductActionBuilder("checkout");
        String strPayType = shoppingCartData.getShoppingCartData().getSelectedCheckoutPayTypeGroup().getDisplayName();
        String strShippingType = getShippingProfileType(shoppingCartData);
        productAction.setCheckoutStep(step).setCheckoutOptions(String.format("%s/%s", strPayType, strShippingType));

        EventHitBuilder eventBuilder = new EventHitBuilder().setProductAction(productAction);
        for (SalePageGroupList salePageGroupList : shoppingCartData.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePageList : salePageGroupList.getSalePageList()) {
                String sku = salePageList.getSalePageId().toString();
                String itemName = String.format("(%s)%s", sku, salePageList.getTitle());
                double itemPrice = salePageList.getAveragePayment();
                int itemCount = salePageList.getQty();
                eventBuilder.addProduct(new ProductBuilder().setId(sku).setName(itemName).setPrice(itemPrice).setQuantity(itemCount));
            }
        }

        hitSender.send(eventBuilder.build());
    }

    /**
     * Maps the selected shipping profile value to a ShippingType display name. It falls back to an
     * empty string when the lookup returns null, so the result is never null.
     */
    @NonNull
    private String getShippingProfileType(ShoppingCartV4 shoppingCartData) {
        String strShippingType = "";
        ShippingType shippingType = EnumHelper.fromValue(shoppingCartData.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef(), ShippingType.values());
        if (shippingType != null) {
            strShippingType = shippingType.getDisplayName();
        }

        return strShippingType;
    }

    public void sendCheckoutStep3(ShoppingCartV4 shoppingCartExtension) {
        sendCheckout(shoppingCartExtension, 3);
    }

    /**
     * Revenue and shipping are read from the cart's total payment and total fee. Unlike the
     * checkout hits, each product also carries its source shop category id as "ca".
     */
    public void sendPurchase(String transactionId, int transactionTotalPrice, String transactionShipping, ShoppingCartV4 shoppingCartExtension) {
        String shopName = shoppingCartExtension.getShoppingCartData().getShopName();
        double ammount = shoppingCartExtension.getShoppingCartData().getTotalPayment();
        double shippingFee = shoppingCartExtension.getShoppingCartData().getTotalFee();

        ProductActionBuilder productAction = new ProductActionBuilder("purchase");
        productAction
            .setTransactionId(transactionId)
            .setTransactionAffiliation(shopName)
            .setTransactionRevenue(ammount)
            .setTransactionShipping(shippingFee);

        EventHitBuilder eventBuilder = new EventHitBuilder().setProductAction(productAction);

        for (SalePageGroupList salePageGroupList : shoppingCartExtension.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePageList : salePageGroupList.getSalePageList()) {
                String sku = salePageList.getSalePageId().toString();
                String itemName = String.format("(%s)%s", sku, salePageList.getTitle());
                double itemPrice = salePageList.getAveragePayment();
                int itemCount = salePageList.getQty();
                String itemCategory = salePageList.getSourceShopCategoryId().toString();
                eventBuilder.addProduct(new ProductBuilder()
                    .setId(sku)
                    .setName(itemName)
                    .setPrice(itemPrice)
                    .setQuantity(itemCount)
                    .setCategory(itemCategory));
            }
        }

        hitSender.send(eventBuilder.build());
    }

    /**
     * Sets the title used by every following hit, without sending anything.
     */
    public void setScreenTitle(String screenTitle) {
        hitSender.setTitle(screenTitle);
    }

    /**
     * unitPrice is unboxed when passed to setPrice, so it must not be null. The name uses the
     * numeric id, e.g. 42 and "Shoe" give "(42)Shoe".
     */
    public void sendProductDetail(int productId, String itemName, Double unitPrice) {
        String strForamt = "(%d)%s";
        String fullName = String.format(strForamt, productId, itemName);
        ProductBuilder product = new ProductBuilder().setId(String.valueOf(productId)).setName(fullName).setPrice(unitPrice);
        ProductActionBuilder productAction = new ProductActionBuilder("detail");
        EventHitBuilder eventBuilder = new EventHitBuilder().addProduct(product).setProductAction(productAction);
        hitSender.send(eventBuilder.build());
    }

    /**
     * Same hit shape as sendProductDetail, but with the "add" action and a primitive price.
     */
    public void sendAddToCart(int productId, String itemName, double unitPrice) {
        String strForamt = "(%d)%s";
        String fullName = String.format(strForamt, productId, itemName);
        ProductBuilder product = new ProductBuilder().setId(String.valueOf(productId)).setName(fullName).setPrice(unitPrice);
        ProductActionBuilder productAction = new ProductActionBuilder("add");
        EventHitBuilder eventBuilder = new EventHitBuilder().addProduct(product).setProductAction(productAction);
        hitSender.send(eventBuilder.build());
    }

    /**
     * Starts every screen-view map with "t" = "screenview"; build returns the builder's own map
     * rather than a copy.
     */
    public static class ScreenViewHitBuilder {
        public static String hitTypeParam = "t";
        public static String screenViewHitType = "screenview";
        public static String customDimensionPrefix = "cd";
        private HashMap<String, String> params = new HashMap<>();

        public ScreenViewHitBuilder() {
            this.params.put(hitTypeParam, screenViewHitType);
        }

        /**
         * Keys get the "cd" prefix, so {"3": "red"} adds "cd3" = "red". A later entry with the
         * same resulting key replaces an earlier one.
         */
        public ScreenViewHitBuilder setCustomDimensions(Map<String, String> customDimensions) {
            for (String parameterName : customDimensions.keySet()) {
                params.put(customDimensionPrefix + parameterName, customDimensions.get(parameterName));
            }
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }

    /**
     * Collects event fields in params and keeps the product action and products aside until build
     * merges them in.
     */
    public static class EventHitBuilder {
        public static String actionParam = "ea";
        public static String categoryParam = "ec";
        public static String labelParam = "el";
        public static String customDimensionPrefix = "cbd.";
        public static String eventHitType = "event";
        public static String hitTypeParam = "t";
        private ProductActionBuilder productAction;
        private List<ProductBuilder> products = new ArrayList<>();
        private HashMap<String, String> params = new HashMap<>();

        public EventHitBuilder() {
            params.put(hitTypeParam, eventHitType);
        }

        public EventHitBuilder setAction(String action) {
            params.put(actionParam, action);
            return this;
        }

        public EventHitBuilder setCategory(String category) {
            params.put(categoryParam, category);
            return this;
        }

        public EventHitBuilder setLabel(String label) {
            params.put(labelParam, label);
            return this;
        }

        public EventHitBuilder setCustomDimensions(HashMap<String, String> customDimensions) {
            for (Map.Entry<String, String> entry : customDimensions.entrySet()) {
                params.put(customDimensionPrefix + entry.getKey(), entry.getValue());
            }

            return this;
        }

        /**
         * Product action fields are copied first. Then each product gets a one-based "pr" index in
         * the order added, so two products give keys such as "pr1id" and "pr2id". The returned map
         * is the builder's own, so adding entries to it changes the builder too.
         */
        public Map<String, String> build() {
            if (productAction != null) {
                params.putAll(productAction.getParams());
            }

            int productCount = 1;
            for (ProductBuilder product : products) {
                String prefix = "pr" + productCount;
                params.putAll(product.toMapWithPrefix(prefix));
                productCount += 1;
            }

            return params;
        }

        public EventHitBuilder addProduct(ProductBuilder product) {
            products.add(product);
            return this;
        }

        public EventHitBuilder setProductAction(ProductActionBuilder productAction) {
            this.productAction = productAction;
            return this;
        }
    }

    /**
     * Holds the app-wide fields filled once in the constructor, plus the current screen name and
     * title, and merges them with each hit's own fields in send.
     */
    public static class HitSender {
        public static String screenNameParam = "cd";
        public static String titleParam = "dt";
        public static String deviceIdParam = "did";
        public static String hitTimeParam = "ht";
        private UserIdProvider memberProvider;
        private DeviceIdProvider deviceIdProvider;
        private String screenName;
        private String title;
        /**
         * Fields fixed for the life of the sender: app id and version, screen resolution, tracking
         * id, user language and protocol version.
         */
        private HashMap params;
        private TimeProvider timeProvider;

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * If the package info is not found, "aid" and "av" stay empty strings. The screen size is
         * read once, e.g. "1080x1920", so a later rotation does not change it. Quotes are stripped
         * from the tracking-id string resource before use.
         */
        public HitSender(Context context,
                         UserIdProvider userIdProvider,
                         TimeProvider timeProvider,
                         DeviceIdProvider deviceIdProvider) {
            this.timeProvider = timeProvider;
            this.memberProvider = userIdProvider;
            this.deviceIdProvider = deviceIdProvider;
            this.params = new HashMap<>();

            String versionName = "";
            String packageName = "";

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
                packageName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            params.put("aid", packageName);
            params.put("av", versionName);
            params.put("sr", "" + context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
            params.put("tid", context.getString(AppResources.AppStringRes.ga_app_trackingId).replaceAll("\"", ""));

            Locale locale = Locale.getDefault();
            // Language and country joined by a hyphen, e.g. "en-US"; with no country the value
            // ends in a bare hyphen, such as "en-".
            String language = locale.getLanguage() + "-" + locale.getCountry();
            params.put("ul", "" + language);   // Language
            params.put("v", "1");
        }

        /**
         * Later puts win. Device id, screen name and title go in first, then the constructor's
         * fields, then the hit's own dimensions, and last the hit time, client id and user id,
         * which dimensions therefore can't override. The user id is added only when the member id
         * is not empty.
         */
        public void send(Map<String, String> dimensions) {
            HashMap params = new HashMap();
            params.put(deviceIdParam, deviceIdProvider.getDeviceId());
            if (screenName != null) {
                params.put(screenNameParam, screenName);
            }

            if (title != null) {
                params.put(titleParam, title);
            }

            // The field map is copied into this local map, so per-hit entries never reach later
            // hits.
            params.putAll(this.params);
            params.putAll(dimensions);
            params.put(hitTimeParam, String.valueOf(timeProvider.getTimeMillis()));
            params.put("cid", memberProvider.getGuid());
            String memberId = memberProvider.getMemberId();
            if (!"".equals(memberId)) {
                params.put("uid", memberId);
            }

            // Callers get no result: onError and onComplete ignore their signals, and the response
            // handler is empty.
            TorlaNixApiClient.sendAnalyticsHit(params).subscribe(new Subscriber() {
                public void onSubscribe(Subscription subscription) {
                }

                public void onNext(Object o) {
                    String result = (String) o;
                    handleResponse(result);
                }

                public void onError(Throwable t) {
                }

                public void onComplete() {
                }

                public void handleResponse(String response) {

                }

            });

        }
    }
}
