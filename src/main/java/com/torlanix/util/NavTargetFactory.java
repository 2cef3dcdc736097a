/*
 * Builds Navigable targets and opens them. There are three routes. Module screens go through
 * Navigator, or through an IntentNavigator on the product-page scheme. Fragments go through
 * fragmentTarget, where toHolder packs the fragment's class name and arguments into extras for
 * ContentFragmentHolder. Web pages go through webPage, which hands a URL to WebPageFragment in
 * that holder. The factory methods only build targets; nothing opens until commit is called with a
 * context, which the open and start methods do right away.
 */
package com.torlanix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.TorlaNixApp;
import com.torlanix.category.CategoryFilter;
import com.torlanix.category.CategoryFilterFactory;
import com.torlanix.category.CategorySort;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.shoppingcart.v4.InstallmentType;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.data.type.LayoutType;
import com.torlanix.data.type.ShopCategory;
import com.torlanix.infomodule.detail.ArticleDetailFactory;
import com.torlanix.memberzone.VipProfileFragment;
import com.torlanix.memberzone.models.MemberConsumeInfo;
import com.torlanix.memberzone.v2.level.MemberLevelDescFragment;
import com.torlanix.memberzone.v2.cache2.MemberZoneFragmentV2;
import com.torlanix.module.base.PageType;
import com.torlanix.module.base.R;
import com.torlanix.module.base.navigation.IntentNavigator;
import com.torlanix.module.base.navigation.Navigable;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgument;
import com.torlanix.module.hotsale.HotSaleWeeklyFragment;
import com.torlanix.navigation.ContentTargetProvider;
import com.torlanix.notify.NotifyMessageType;
import com.torlanix.o2oshop.location.LocationRepository;
import com.torlanix.rewardpoint.RewardPointFragment;
import com.torlanix.router.ActivityRouter;
import com.torlanix.router.CustomRouter;
import com.torlanix.router.ShopRouter;
import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.web.CustomerServiceFragment;
import com.torlanix.web.InvoiceFragment;
import com.torlanix.web.InvoiceV2Fragment;
import com.torlanix.web.TradesOrderDetailFragment;
import com.torlanix.web.TradesOrderDetailV2Fragment;
import com.torlanix.web.TradesOrderListFragment;
import com.torlanix.web.WebPageFragment;

import java.util.ArrayList;

/**
 * The targets the app's router opens. Module screens go through the module schemes (Navigator);
 * fragments open in the ContentFragmentHolder ("com.torlanix.CONTENT_REDIRECT"); pages that only the
 * shop's web site has open as web pages there.
 */
public class NavTargetFactory {

    public static Navigable salePage(int salePageId) {
        return Navigator.productPage(salePageId, null);
    }

    /** A sale page addressed by its custom link text instead of its id. */
    public static Navigable customSalePage(String customLink) {
        // Only the code is set; the sale page id stays at the builder's default.
        return productPage(new ProductPageArgument.Builder().setCode(customLink));
    }

    public static ShopRouter shopHome() {
        return new ShopRouter();
    }

    public static Navigable salePageCategory(int categoryId, PageType pageType, ShopCategory shopCategory, CategoryFilter filter) {
        // CategoryFilterFactory builds a fragment that inHolder only reads for its class name and
        // arguments.
        return inHolder(CategoryFilterFactory.newInstance(categoryId, pageType, shopCategory, filter));
    }

    public static Navigable categoryPage(int categoryId, PageType pageType, ShopCategory shopCategory) {
        return salePageCategory(categoryId, pageType, shopCategory, null);
    }

    /** The coupon's detail; take marks a coupon to be taken (the "taking" notification). */
    public static Navigable coupon(int couponId, boolean take) {
        return Navigator.couponDetail(couponId, take ? "taking" : "arg_from_other");
    }

    /** tab 1 is the member's own coupons, any other tab the coupon list. */
    public static Navigable couponList(int tab) {
        // Any tab other than 1, including 0 or a negative tab, opens the general list.
        return tab == 1 ? Navigator.myCoupon() : Navigator.couponList();
    }

    public static Navigable infoModuleDetail(String type, int id, String setting) {
        return inHolder(ArticleDetailFactory.newInstance(type, id, setting));
    }

    public static Navigable infoModuleList(LayoutType type, String setting) {
        // The layout type's lowercased name plus "list" goes after "#/", in the URL's fragment
        // part. That part is not sent to the server, so the web page picks the list.
        return webPage(WebPageFragment.shopUrl("/v2/shop/infomodulelist#/" + type.name().toLowerCase() + "list"));
    }

    /** The shop's search results for the query, in the given category scope and sort order. */
    public static Navigable search(String query, int categoryId, PageType pageType, ShopCategory shopCategory,
            CategorySort sort, int shopId) {
        // Uri.Builder encodes q, shopcategory and sort. shopCategory and sort must not be null,
        // since name() is called on them.
        Uri.Builder url = Uri.parse(WebPageFragment.shopUrl("/v2/official/search")).buildUpon()
                .appendQueryParameter("q", query)
                .appendQueryParameter("shopcategory", shopCategory.name())
                .appendQueryParameter("sort", sort.name());
        return webPage(url.build().toString());
    }

    public static Navigable promotion(int promotionId, boolean isShoppingCart) {
        return Navigator.promotion(promotionId, isShoppingCart);
    }

    public static Navigable promotionList() {
        return Navigator.promotionList();
    }

    /** The weekly hot-sale ranking in the content holder. */
    public static Navigable hotSale() {
        return fragmentTarget(HotSaleWeeklyFragment.class.getName(), null, false);
    }

    public static Navigable locationList(int shopId) {
        // Here newInstance yields a Fragment for the shop, which opens in the holder through
        // inHolder.
        return inHolder(LocationRepository.newInstance(shopId));
    }

    public static Navigable activity(int activityId) {
        Bundle extras = new Bundle();
        extras.putInt(ActivityDetailActivity.EXTRA_ACTIVITY_ID, activityId);
        // Opens ActivityDetailActivity directly, bypassing the content holder; the id travels in
        // EXTRA_ACTIVITY_ID.
        return ActivityRouter.create().setActivity(ActivityDetailActivity.class).setExtras(extras);
    }

    /** Opens the named fragment, with these arguments, in the ContentFragmentHolder. */
    public static Navigable fragmentTarget(String fragmentName, Bundle arguments, boolean cancelable) {
        // Every fragment target funnels through here, so all of them share the holder's action and
        // extra keys; cancelable is applied after those are set.
        return toHolder(ActivityRouter.create(), fragmentName, arguments).withCancelable(cancelable);
    }

    public static Navigable vipMemberProfile() {
        return fragmentTarget(VipProfileFragment.class.getName(), null, false);
    }

    public static Navigable memberZone() {
        return fragmentTarget(MemberZoneFragmentV2.class.getName(), new Bundle(), false);
    }

    public static Navigable tradesOrderList() {
        return fragmentTarget(TradesOrderListFragment.class.getName(), null, false);
    }

    public static Navigable customerService() {
        return fragmentTarget(CustomerServiceFragment.class.getName(), null, false);
    }

    /** "memberId,orderOid,couponId" */
    public static Navigable tradesOrderDetail(String orderInfo) {
        // Splitting on commas turns "a,b,c" into three format arguments, and the Object[] cast
        // spreads them as varargs instead of passing one array. Fewer parts than the format needs
        // throws MissingFormatArgumentException, and extra parts are ignored. A comma inside a
        // value shifts every later field.
        return web(TradesOrderDetailFragment.class, String.format(ApiPaths.getTradesOrderDetailUrlFormat(), (Object[]) orderInfo.split(",")));
    }

    public static Navigable tradesOrderDetailV2(String orderCode) {
        return web(TradesOrderDetailV2Fragment.class, ApiPaths.getTradesOrderDetailV2Url(orderCode));
    }

    /** "c3Token,apiKey,shopId,orderId,cardInfo" */
    public static Navigable invoice(String invoiceInfo) {
        // Same split-and-format as tradesOrderDetail, here with five comma-separated fields.
        return web(InvoiceFragment.class, String.format(ApiPaths.getInvoiceUrlFormat(), (Object[]) invoiceInfo.split(",")));
    }

    public static Navigable invoiceV2(String invoiceUrl) {
        return web(InvoiceV2Fragment.class, ApiPaths.getInvoiceV2Url(invoiceUrl));
    }

    /** The reward-point page of the location activity; kind 0 is the only kind the callers open. */
    public static Navigable rewardPoint(int kind, int activityId) {
        Bundle args = new Bundle();
        // Only the activity id reaches the fragment; kind is not put into the arguments.
        args.putInt(RewardPointFragment.ARG_ACTIVITY_ID, activityId);
        return fragmentTarget(RewardPointFragment.class.getName(), args, false);
    }

    public static Navigable notificationCenter(NotifyMessageType type) {
        // type.name() is appended without encoding; enum constant names are Java identifiers.
        return webPage(WebPageFragment.shopUrl("/v2/notificationcenter?type=" + type.name()));
    }

    /** A web page in the content holder. */
    public static CustomRouter webPage(String url) {
        Bundle args = new Bundle();
        args.putString(WebPageFragment.EXTRA_URL, url);
        // toHolder returns what the given router's chained setters return, so the cast holds only
        // while those setters return that same router.
        return (CustomRouter) toHolder(new CustomRouter(), WebPageFragment.class.getName(), args);
    }

    /** A custom layout entry without a link: the shop's custom layout page of that view. */
    public static Navigable customLayout(int viewId) {
        return webPage(WebPageFragment.shopUrl("/v2/official/customlayout/" + viewId));
    }

    // ======= openers of the other screens ===========

    public static void openHomepage(Context context) {
        // openHomepage, navigateHome, startHome and openMainPage make the same Navigator call and
        // behave alike.
        Navigator.openHomepage(context);
    }

    public static void navigateHome(Context context) {
        Navigator.openHomepage(context);
    }

    public static void startHome(Context context) {
        Navigator.openHomepage(context);
    }

    public static void openMainPage(Context context) {
        Navigator.openHomepage(context);
    }

    public static void startScheme(Context context, String scheme) {
        Navigator.openScheme(context, scheme);
    }

    /** Opens a layout template entry in the content holder ("com.torlanix.LAYOUT_TEMPLATE_TARGET"). */
    public static void startTemplate(Context context, int templateId, LayoutTemplateData data) {
        // The template id travels under the shopId extra key, so the holder has to read it from
        // there. Unlike the other targets, this builds its intent directly and starts it at once.
        Intent intent = new Intent(context, ContentFragmentHolder.class)
                .setAction("com.torlanix.LAYOUT_TEMPLATE_TARGET")
                .putExtra("com.torlanix.extra.shopId", templateId)
                .putExtra("com.torlanix.extra.layoutTemplateData", data);
        context.startActivity(intent);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragment, Bundle arguments) {
        // Only the class name and arguments are sent; the holder creates the fragment itself.
        fragmentTarget(fragment.getName(), arguments, false).commit(context);
    }

    public static void startUrl(Context context, String url) {
        webPage(url).commit(context);
    }

    /** A shop link opens its target; any other link opens as a web page. */
    public static void startLink(Context context, String link) {
        // ContentTargetProvider may give no router, and parseUrl may not recognise the link.
        // Either way target is null, and the link opens in WebPageFragment instead.
        com.torlanix.routing.ContentTarget router = ContentTargetProvider.getContentTarget(context);
        Navigable target = router != null ? router.parseUrl(link) : null;
        (target != null ? target : webPage(link)).commit(context);
    }

    public static void openSalePage(Context context, int salePageId) {
        // Goes through Navigator with only the id, unlike the overload below, which sets id, code
        // and kind on a ProductPageArgument.
        Navigator.openProductPage(context, salePageId, null);
    }

    public static void openSalePage(Context context, int salePageId, String code, String salePageKindDef) {
        productPage(new ProductPageArgument.Builder().setSalePageId(salePageId).setCode(code)
                .setSalePageKindDef(salePageKindDef)).commit(context);
    }

    public static void openSaleItem(Context context, int salePageId, String code, String salePageKindDef) {
        // Alias of openSalePage with the same arguments.
        openSalePage(context, salePageId, code, salePageKindDef);
    }

    /** The sale page in shopping-cart mode. */
    public static void openShoppingCartSalePage(Context context, int salePageId) {
        // setShoppingCart(true) is the only difference from the plain sale page target.
        productPage(new ProductPageArgument.Builder().setSalePageId(salePageId).setShoppingCart(true)).commit(context);
    }

    public static void openShoppingCart(Context context) {
        Navigator.openShoppingCart(context);
    }

    public static void openShoppingCartReachQty(Context context, int promotionId) {
        Navigator.openShoppingCartReachQty(context, promotionId);
    }

    public static void openPromotion(Context context, int promotionId, boolean isShoppingCart) {
        Navigator.openPromotion(context, promotionId, isShoppingCart);
    }

    public static void openMemberZone(Context context) {
        memberZone().commit(context);
    }

    public static void openMemberInfo(Context context) {
        vipMemberProfile().commit(context);
    }

    public static void openCouponDetail(Context context, int couponId) {
        coupon(couponId, false).commit(context);
    }

    public static void openRewardPoint(Context context) {
        // Reward points open here as the shop's web page, not through rewardPoint's fragment.
        webPage(WebPageFragment.shopUrl("/v2/vipmember/rewardpoint")).commit(context);
    }

    /** The member level's description, or the member card's when the level has none. */
    public static void openLevelDescription(Context context, CrmMemberTier levelInfo, CrmShopMemberCard levelDetail) {
        Bundle args = new Bundle();
        // The level description wins whenever it is non-null, and the card description is used
        // only otherwise. With neither, args stays empty and the fragment opens without DescText
        // or DescType.
        if (levelInfo != null && levelInfo.getLevelDesc() != null) {
            args.putString("DescText", levelInfo.getLevelDesc());
            args.putString("DescType", MemberLevelDescFragment.DescType.MemberLevelDesc.toString());
        } else if (levelDetail != null && levelDetail.getData() != null) {
            args.putString("DescText", levelDetail.getData().getCardDesc());
            args.putString("DescType", MemberLevelDescFragment.DescType.CardDesc.toString());
        }
        fragmentTarget(MemberLevelDescFragment.class.getName(), args, false).commit(context);
    }

    /** The member's other-info rows (title and value), shown as a page under the header text. */
    public static void openMemberOtherInfo(Context context, ArrayList<MemberConsumeInfo> rows, String header, String title) {
        // Texts are appended unescaped, so markup in the title, header or row values becomes part
        // of the page. A null title or value appears as the text null, and a null rows list
        // throws.
        StringBuilder html = new StringBuilder("<h3>").append(title).append("</h3>");
        if (header != null) {
            html.append("<p>").append(header).append("</p>");
        }
        for (MemberConsumeInfo row : rows) {
            html.append("<p><b>").append(row.getTitle()).append("</b> ").append(row.getValue()).append("</p>");
        }
        Bundle args = new Bundle();
        // Only DescText is set here; there is no DescType, unlike openLevelDescription.
        args.putString("DescText", html.toString());
        fragmentTarget(MemberLevelDescFragment.class.getName(), args, false).commit(context);
    }

    /** The member-right (benefits) link. */
    public static void openMemberRight(Context context, String memberRightUrl) {
        webPage(memberRightUrl).commit(context);
    }

    public static void openShopQA(Context context) {
        customerService().commit(context);
    }

    public static void openLocationBook(Context context) {
        locationList(7107).commit(context);
    }

    public static void openInvoice(Context context) {
        // Uses InvoiceFragment with the fixed member invoice page, not the comma-field format that
        // invoice uses.
        web(InvoiceFragment.class, WebPageFragment.shopUrl("/v2/vipmember/invoice")).commit(context);
    }

    public static void openChangePassword(Context context) {
        webPage(WebPageFragment.shopUrl("/v2/vipmember/changepassword")).commit(context);
    }

    /** A member display-link page; the path comes from ApiPaths.buildDisplayLinkPath. */
    public static void openDisplayLink(Context context, String path) {
        webPage(WebPageFragment.shopUrl(path)).commit(context);
    }

    private static Navigable productPage(ProductPageArgument.Builder argument) {
        // The scheme string comes from the module base resources through the application context,
        // so the app object must exist before this runs; the built ProductPageArgument becomes the
        // intent's extras.
        return new IntentNavigator.IntentNavigatorBuilder(TorlaNixApp.getAppContext().getString(R.string.scheme_productpage))
                .setExtras(argument.build())
                .build();
    }

    private static Navigable web(Class<? extends WebPageFragment> fragment, String url) {
        Bundle args = new Bundle();
        args.putString(WebPageFragment.EXTRA_URL, url);
        return fragmentTarget(fragment.getName(), args, false);
    }

    private static Navigable inHolder(Fragment fragment) {
        // The fragment instance is built only to read its class name and arguments, then dropped.
        // The holder recreates the fragment from those, so anything set on the instance other than
        // its arguments is lost.
        return fragmentTarget(fragment.getClass().getName(), fragment.getArguments(), false);
    }

    private static ActivityRouter toHolder(ActivityRouter router, String fragmentName, Bundle arguments) {
        Bundle extras = new Bundle();
        // These two keys and the CONTENT_REDIRECT action are what ContentFragmentHolder receives;
        // a null arguments bundle is stored as null.
        extras.putString("com.torlanix.extra.targetName", fragmentName);
        extras.putBundle("com.torlanix.extra.targetArguments", arguments);
        return router.setActivity(ContentFragmentHolder.class)
                .setAction("com.torlanix.CONTENT_REDIRECT")
                .setExtras(extras);
    }

    /** The instalment plan of a pay type, by its name. */
    public static void openInstallmentDetail(Context context, InstallmentType installmentType) {
        // A null type doesn't throw; the dialog then gets no name.
        AlertDialogHelper.showMessageDialog(context, installmentType == null ? "" : installmentType.getName(), null);
    }
}
