/*
 * Turns each app destination into an IntentNavigator. A method named after the page reads that
 * page's scheme string from resources, may attach an extras Bundle made with the matching argument
 * Builder, and returns the built navigator. Its open companion calls commit on that navigator with
 * a Context. Every scheme lookup goes through the one static Resources field, so AppComponent has
 * to be ready before first use. Login-gated entry wraps the real destination in login-page
 * arguments: the fragment or scheme to continue to, plus that target's own arguments nested
 * inside.
 */
package com.torlanix.module.base.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.data.model.salepagev2info.SalePageKindDef;
import com.torlanix.module.base.R;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.module.base.menu.LoginManager;
import com.torlanix.module.base.navigator.argument.provider.CouponDetailArgument;
import com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgument;
import com.torlanix.module.base.navigator.argument.provider.LoginPageArgument;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgument;
import com.torlanix.module.base.navigator.argument.provider.PromotionFreeGiftDetailArgument;
import com.torlanix.module.base.navigator.argument.provider.PromotionInfoArgument;
import com.torlanix.module.base.navigator.argument.provider.PromotionPageArgument;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartDeliveryOtherOptionArgument;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartPayReadyArgument;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartReachQtyArgument;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartReachQtyPromoteRuleArgument;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartWebArgument;
import com.torlanix.module.base.util.ArgumentFiller;

/**
 * Holds only static methods and one static field with no other state, so each call builds a fresh
 * IntentNavigatorBuilder, and a fresh Bundle where extras are needed.
 */
public class Navigator {

    /**
     * This is read once, when the class is first loaded, so AppComponent.getInstance() must already return
     * a ready component before any Navigator method runs.
     */
    private static final Resources resources = AppComponent.getInstance().getResources();

    /**
     * Uses the caller's deeplinkUrl as the scheme itself, with no extras, so a URL can be opened
     * without a dedicated method here. It builds and commits in one step and returns nothing.
     */
    public static void openScheme(Context context, String deeplinkUrl) {
        new IntentNavigator.IntentNavigatorBuilder(deeplinkUrl)
                .build()
                .commit(context);
    }

    /**
     * Returning the built navigator instead of committing lets a caller decide how to launch it,
     * either through commit as openHomepage does or through launchForResult.
     */
    public static IntentNavigator homepage() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_homepage))
                .build();
    }

    public static void openHomepage(Context context) {
        homepage().commit(context);
    }

    public static IntentNavigator hotSale() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_hotsale))
                .build();
    }

    public static void openHotSale(Context context) {
        hotSale().commit(context);
    }

    /**
     * Always stores the page kind as SalePageKindDef.Normal.name(), the constant's own name as a
     * string, and stores an explicit null code, so getCode on the reading side gives null. The
     * shopping-cart flag is never set here, so ProductPageArgument.isShoppingCart returns whatever
     * default its caller passes.
     */
    public static IntentNavigator productPage(int salePageId, String searchQueryString) {
        Bundle productPageBundle = new ProductPageArgument.Builder()
                .setSalePageId(salePageId)
                .setSearchText(searchQueryString)
                .setSalePageKindDef(SalePageKindDef.Normal.name())
                .setCode(null)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_productpage))
                .setExtras(productPageBundle)
                .build();
    }

    /**
     * A null searchQueryString is stored as a null string value, and getSearchText then returns
     * null.
     */
    public static void openProductPage(Context context, int salePageId,
            @Nullable String searchQueryString) {
        productPage(salePageId, searchQueryString).commit(context);
    }

    /**
     * loginFragmentFrom names the fragment to continue to after login, and loginFragmentArguments
     * are nested whole under a single key. No scheme or post-sticky flag is set, so a reader gets
     * null from getRealScheme and false from isPostSticky.
     */
    public static IntentNavigator login(String loginFragmentFrom,
            Bundle loginFragmentArguments) {

        Bundle loginArguments = new LoginPageArgument.Builder()
                .setRealFragment(loginFragmentFrom)
                .setRealArgument(loginFragmentArguments)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_login))
                .setExtras(loginArguments)
                .build();
    }

    public static void openLogin(Context context, String loginFragmentFrom,
            Bundle loginFragmentArguments) {
        login(loginFragmentFrom, loginFragmentArguments).commit(context);
    }

    /**
     * Same as login, but it also records schemeFrom as a scheme to continue to, along with the
     * post-sticky flag. All four values go into one LoginPageArgument Bundle.
     */
    public static IntentNavigator loginRedirect(String loginFragmentFrom, String schemeFrom,
            Bundle loginFragmentArguments, boolean isPostSticky) {
        Bundle loginArguments = new LoginPageArgument.Builder()
                .setRealFragment(loginFragmentFrom)
                .setRealScheme(schemeFrom)
                .setRealArgument(loginFragmentArguments)
                .setPostSticky(isPostSticky)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_login))
                .setExtras(loginArguments)
                .build();
    }

    public static void openLoginRedirect(Context context, String loginFragmentFrom, String schemeFrom,
            Bundle loginFragmentArguments, boolean isPostSticky) {
        loginRedirect(loginFragmentFrom, schemeFrom, loginFragmentArguments, isPostSticky).commit(context);
    }

    /**
     * Passes the Fragment and requestCode to launchForResult instead of committing from a Context.
     * The caller must therefore match that requestCode when handling results.
     */
    public static void openLoginForResult(Fragment fragment, String loginFragmentFrom,
            Bundle loginFragmentArguments, int requestCode) {
        login(loginFragmentFrom, loginFragmentArguments).launchForResult(fragment, requestCode);
    }

    public static void openSearch(Context context) {
        search().commit(context);
    }

    /**
     * Checks LoginManager when called. If the user is logged in, it commits the cart navigator
     * directly. Otherwise it opens the login redirect with no fragment, the cart scheme as the
     * place to continue to, and post-sticky set to false.
     */
    public static void openShoppingCart(Context context) {

        if (LoginManager.getInstance().isLoggedIn()) {
            shoppingCart().commit(context);
        } else {

            // not logged in: go to login first, then continue to the shopping cart
            Bundle args = new Bundle();
            // The fresh Bundle holds whatever ArgumentFiller.fill adds, and it becomes the nested
            // real argument of the redirect.
            ArgumentFiller.fill(args);

            openLoginRedirect(context,
                    null,
                    resources.getString(R.string.scheme_shoppingcart),
                    args,
                    false);
        }
    }

    /**
     * Private, so outside code reaches search only through openSearch, which commits straight
     * away.
     */
    private static IntentNavigator search() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_search))
                .build();
    }

    /**
     * Private, so callers reach the cart only through openShoppingCart and its login check.
     */
    private static IntentNavigator shoppingCart() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_shoppingcart))
                .build();
    }

    // couponOnlineUse

    public static IntentNavigator couponOnlineUse() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_coupon_online_use))
                .build();
    }

    public static void openCouponOnlineUse(Context context) {
        couponOnlineUse().commit(context);
    }

    // couponDetail

    public static IntentNavigator couponDetail(int couponId, String from) {
        // couponId and from go under CouponDetailArgument's keys. A null from is stored as null,
        // and getFrom then returns null.
        Bundle couponDetailArgument = new CouponDetailArgument.Builder()
                .setCouponId(couponId)
                .setFrom(from)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_coupon_detail))
                .setExtras(couponDetailArgument)
                .build();
    }

    public static void openCouponDetail(Context context, int couponId, String from) {
        couponDetail(couponId, from).commit(context);
    }

    // couponList
    public static IntentNavigator couponList() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_coupon_list))
                .build();
    }

    public static void openCouponList(Context context) {
        couponList().commit(context);
    }

    // myCoupon
    public static IntentNavigator myCoupon() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_my_coupon))
                .build();
    }

    public static void openMyCoupon(Context context) {
        myCoupon().commit(context);
    }

    // couponOfflineUse

    public static IntentNavigator couponOfflineUse(int couponId, String from) {

        // Holds the same two values as couponDetail but under CouponOfflineUseArgument's own keys.
        // A Bundle built for one page therefore reads as 0 and null through the other page's
        // reader.
        Bundle couponOfflineUseArgument = new CouponOfflineUseArgument.Builder()
                .setCouponId(couponId)
                .setFrom(from)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_coupon_offline_use))
                .setExtras(couponOfflineUseArgument)
                .build();
    }

    public static void openCouponOfflineUse(Context context, int couponId, String from) {
        couponOfflineUse(couponId, from).commit(context);
    }

    // promotionFreeGiftDetail
    public static IntentNavigator promotionFreeGiftDetail(int freeGiftSalePageId) {
        // The id is always written here, so the reader's defaultValue only matters for Bundles
        // built some other way.
        Bundle promotionFreeGiftDetailArgument = new PromotionFreeGiftDetailArgument.Builder()
                .setFreeGiftSalePageId(freeGiftSalePageId)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_promotion_free_gift_detail))
                .setExtras(promotionFreeGiftDetailArgument)
                .build();
    }

    public static void openPromotionFreeGiftDetail(Context context, int freeGiftSalePageId) {
        promotionFreeGiftDetail(freeGiftSalePageId).commit(context);
    }

    // promotionInfo
    public static IntentNavigator promotionInfo(PromotionV2Data data) {
        // The PromotionV2Data goes into an inner Bundle as a Parcelable under this literal key,
        // and that inner Bundle is then nested under PromotionInfoArgument's single key. A reader
        // has to unwrap both levels, getRealArgument first and then this literal key. Changing
        // either key means changing the reading code too.
        Bundle intentdata = new Bundle();
        intentdata.putParcelable("com.torlanix.promoteinfo.activity.data", data);

        Bundle promotionInfoArgument = new PromotionInfoArgument.Builder()
                .setRealArgument(intentdata)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_promotion_info))
                .setExtras(promotionInfoArgument)
                .build();
    }

    public static void openPromotionInfo(Context context, PromotionV2Data data) {
        promotionInfo(data).commit(context);
    }

    // promotionList
    public static IntentNavigator promotionList() {
        // Returns a navigator only. This class has no open method for the promotion list, so
        // callers commit it themselves.
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string.scheme_promotion_list))
                .build();
    }

    // promotion
    public static IntentNavigator promotion(int promotionId, boolean isShoppingCart) {

        // isShoppingCart is stored as a boolean beside the id. Both are always written, so the
        // reader's defaults apply only when a Bundle comes from elsewhere.
        Bundle promotionPageArgument = new PromotionPageArgument.Builder()
                .setPromotionId(promotionId)
                .setShoppingCart(isShoppingCart)
                .build();

        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_promotion))
                .setExtras(promotionPageArgument)
                .build();
    }

    public static void openPromotion(Context context, int promotionId, boolean isShoppingCart) {
        promotion(promotionId, isShoppingCart).commit(context);
    }

    // couponHistory

    public static IntentNavigator couponHistory() {
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_coupon_history))
                .build();
    }

    public static void openCouponHistory(Context context) {
        couponHistory().commit(context);
    }

    // shoppingCartDeliveryOtherOption

    public static IntentNavigator shoppingCartDeliveryOtherOption(int position) {
        // position is stored as an int. The reader's getPosition returns 0 when the key is
        // missing, and that looks the same as a stored 0.
        Bundle shoppingCartDeliveryOtherOptionArgument = new ShoppingCartDeliveryOtherOptionArgument.Builder()
                .setPosition(position)
                .build();
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_shoppingcart_delivery_other_potion))
                .setExtras(shoppingCartDeliveryOtherOptionArgument)
                .build();
    }

    public static void openShoppingCartDeliveryOtherOption(Context context, int position) {
        shoppingCartDeliveryOtherOption(position).commit(context);
    }

    // shoppingCartStoreList
    public static void openShoppingCartStoreList(Context context) {
        // Builds and commits in one expression, so there is no separate method that returns the
        // store-list navigator.
        new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_shoppingcart_store_list))
                .build()
                .commit(context);
    }

    // shoppingCartReachQty
    public static IntentNavigator shoppingCartReachQty(int promotionId) {
        // Only the promotion id travels. It uses ShoppingCartReachQtyArgument's key, which differs
        // from the id key of PromotionPageArgument.
        Bundle shoppingCartReachQtyArgument = new ShoppingCartReachQtyArgument.Builder()
                .setPromotionId(promotionId)
                .build();
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_shoppingcart_reachqty))
                .setExtras(shoppingCartReachQtyArgument)
                .build();
    }

    public static void openShoppingCartReachQty(Context context, int promotionId) {
        shoppingCartReachQty(promotionId).commit(context);
    }

    // shoppingCartReachQtyPromoteRule
    public static IntentNavigator shoppingCartReachQtyPromoteRule(PromotionDetail detail) {
        // As in promotionInfo, the PromotionDetail is parceled under a literal key in an inner
        // Bundle, and that Bundle is nested under the argument's single key. Readers unwrap two
        // levels.
        Bundle intentdata = new Bundle();
        intentdata.putParcelable("com.torlanix.shoppingcart.reachqty.promote.detail", detail);

        Bundle shoppingCartReachQtyPromoteRuleArgument = new ShoppingCartReachQtyPromoteRuleArgument.Builder()
                .setRealArgument(intentdata)
                .build();
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_shoppingcart_reachqty_promote_rule))
                .setExtras(shoppingCartReachQtyPromoteRuleArgument)
                .build();
    }

    public static void openShoppingCartReachQtyPromoteRule(Context context, PromotionDetail detail) {
        shoppingCartReachQtyPromoteRule(detail).commit(context);
    }

    // shoppingCartPayReady
    public static IntentNavigator shoppingCartPayReady(String url) {
        // Carries only the url string. There is no open method for this page, so callers commit
        // the returned navigator themselves.
        Bundle shoppingCartPayReadyArgument = new ShoppingCartPayReadyArgument.Builder()
                .setUrl(url)
                .build();
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_shoppingcart_pay_ready))
                .setExtras(shoppingCartPayReadyArgument)
                .build();
    }

    // shoppingCartProductWebview
    public static IntentNavigator shoppingCartProductWebview(String content) {
        // The content string is stored under ShoppingCartWebArgument's key. A null content is kept
        // as a null value that getContent returns.
        Bundle shoppingCartProductWebviewArgument = new ShoppingCartWebArgument.Builder()
                .setContent(content)
                .build();
        return new IntentNavigator.IntentNavigatorBuilder(resources.getString(R.string
                .scheme_shoppingcart_product_webview))
                .setExtras(shoppingCartProductWebviewArgument)
                .build();
    }

    public static void openShoppingCartProductWebview(@NonNull Context context, @NonNull String content) {
        shoppingCartProductWebview(content).commit(context);
    }

}
