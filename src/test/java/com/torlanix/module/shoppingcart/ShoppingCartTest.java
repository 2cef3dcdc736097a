/*
 * Robolectric tests of the shopping cart from opening to payment against a stub shop server. The
 * Before method starts a fresh server on the same port, so catalogue and cart changes made by one
 * test do not reach the next. Helpers take the current fragment in the cart's content frame and
 * lay the list out to reach rows. They also read member M0001's cart on the server and edit the
 * shop's catalogue in place while a test runs, so the next request the app makes sees the new
 * price, stock or version rule. Several tests then check the dialog that the shop's answer brings
 * up.
 */
package com.torlanix.module.shoppingcart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torlanix.MainActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.module.base.FavoriteManager;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions.ShoppingCartDeliveryOtherOptionActivity;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.ShoppingCartStoreListActivity;
import com.torlanix.shoppingcart.ShippingType;
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity;
import com.torlanix.module.shoppingcart.ui.ShoppingCartProductPlusWebActivity;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.ShoppingCartReachQtyActivity;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.ShoppingCartReachQtyPromoteRuleActivity;
import com.torlanix.module.shoppingcart.ui.ShoppingCartCheckSalePageFragment;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.CheckoutAndDeliveryFragment;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyCartHandler;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFinishHandler;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFragment;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyNoSpaceHandler;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyUrlResolver;
import com.torlanix.web.handler.ExternalUrlHandler;
import com.torlanix.shoppingcart.ShoppingCartStore;
import com.torlanix.ShopTestSupport;
import com.torlanix.stub.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest extends ShopTestSupport {
    /** Each test starts from the shop's data: a fresh server on the same port. */
    @Before public void freshShop() throws Exception {
        // The port is the text after the last colon of the server URL (for example, ...:8080 gives
        // 8080), so the new server answers at the same URL.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        server = new ShopServer().start(port);
    }

    ShoppingCartActivity cart;
    ActivityController<ShoppingCartActivity> cartController;

    void loginAndOpenTheCart() throws Exception {
        login();
        startTheCart();
        // Waits until the sale page fragment is showing with at least one item.
        waitFor(() -> list() != null && list().getAdapter().getItemCount() > 0);
    }

    void startTheCart() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openShoppingCart(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The controller is kept so tests can pause, stop, restart and resume the cart.
        cartController = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup();
        cart = cartController.get();
    }

    Fragment content() {
        return cart.getSupportFragmentManager().findFragmentById(R.id.shoppingcart_content_frame);
    }

    RecyclerView list() {
        Fragment f = content();
        // Null while another fragment, such as checkout or payment, fills the frame or the view is
        // not yet created, so waits can poll it.
        return f instanceof ShoppingCartCheckSalePageFragment && f.getView() != null
                ? (RecyclerView) f.getView().findViewById(R.id.shoppingcart_recycler_view) : null;
    }

    ShoppingCartData data() {
        return ShoppingCartStore.getInstance().getShoppingCart().getShoppingCartData();
    }

    @Test public void theCartOpensBehindLoginAndListsTheServersCart() throws Exception {
        loginAndOpenTheCart();
        assertEquals(ShoppingCartActivity.class.getName(), TorlaNixApp.getInstance().getShoppingCartFeature().getActivityName());
        assertEquals(View.GONE, cart.findViewById(R.id.shoppingcart_progressbar).getVisibility());
        // One group holds two sale pages, and one sold-out page is listed apart. The totals are
        // 1100 and 1000.
        assertEquals(2, data().getSalePageGroupList().get(0).getSalePageList().size());
        assertEquals(1, data().getSoldoutSalePageList().size());
        assertEquals(1100, data().getTotalPrice(), 0.001);
        assertEquals(1000, data().getSubTotalPayment(), 0.001);
        // Texts and prices read as words and whole dollars.
        rowWith("This item is sold out");
        rowWith("3 item(s)");
        rowWith("-NT$0");
    }

    @Test public void aCartLeftBeforeItLoadedIsShownOnReturn() throws Exception {
        login();
        // The shop answers only after the screen was left (another app in front).
        synchronized (server.requests) {
            startTheCart();
            cartController.pause().stop();
        }
        // After the delayed answer, coming back must still fill the list and hide the progress
        // bar.
        cartController.restart().start().resume();
        waitFor(() -> list() != null && list().getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, cart.findViewById(R.id.shoppingcart_progressbar).getVisibility());
    }

    View row(int position) {
        RecyclerView list = list();
        // Laying out makes the list bind its rows, so a holder exists for a position inside the
        // 5000 px height; findViewHolderForAdapterPosition returns null otherwise.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test public void plusChangesTheServersQuantityAndTheTotals() throws Exception {
        loginAndOpenTheCart();
        row(1).findViewById(R.id.btn_sku_increase).performClick();
        // The first line goes from 2 to 3 and the total from 1100 to 1400, so its unit price is
        // 300; the subtotal moves from 1000 to 1300.
        waitFor(() -> data().getTotalPrice() == 1400);
        assertEquals(3, data().getSalePageGroupList().get(0).getSalePageList().get(0).getQty());
        assertEquals(1300, data().getSubTotalPayment(), 0.001);
        // Asserting 0 from the ternary requires the first delivery type to report that it reached
        // free shipping.
        assertEquals(0, data().getCheckoutType().getDisplayShippingTypeList().get(0).getDeliveryTypeLists().get(0).getIsReachFreeFee() ? 0 : 1);
    }

    @Test public void plusOverTheLimitIsRefused() throws Exception {
        loginAndOpenTheCart();
        // Two taps take the second line to 3. The third tap must be refused with the limit toast.
        row(2).findViewById(R.id.btn_sku_increase).performClick();
        row(2).findViewById(R.id.btn_sku_increase).performClick();
        waitFor(() -> data().getSalePageGroupList().get(0).getSalePageList().get(1).getQty() == 3);
        row(2).findViewById(R.id.btn_sku_increase).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("At most 3 of this item per order", ShadowToast.getTextOfLatestToast());
        // Only checks that the enabled and disabled colours differ.
        assertNotEquals(cart.getColor(R.color.shoppingcart_qty_btn_enable), cart.getColor(R.color.shoppingcart_qty_btn_disable));
    }

    @Test public void deleteRemovesTheItemOnTheServer() throws Exception {
        loginAndOpenTheCart();
        row(2).findViewById(R.id.item_cancel_btn).performClick();
        // The delete confirmation; its positive button removes the line on the server.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removing the second line (1100 - 600 = 500) leaves one sale page; 630 is then to pay.
        waitFor(() -> data().getTotalPrice() == 600);
        assertEquals(1, data().getSalePageGroupList().get(0).getSalePageList().size());
        assertEquals(630, data().getTotalPayment(), 0.001);
    }

    @Test public void nextRemovesSoldOutThenCheckoutOpensThePayPage() throws Exception {
        loginAndOpenTheCart();
        // Next shows a dialog about the sold-out line; OK moves on to checkout.
        content().getView().findViewById(R.id.shopping_cart_bottom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content() instanceof CheckoutAndDeliveryFragment && content().getView() != null);
        content().getView().findViewById(R.id.shoppingcart_shipping_bottom).performClick();
        waitFor(() -> content() instanceof PayReadyFragment);
        WebView web = ((PayReadyFragment) content()).getWebView();
        // The pay URL lies under the server's shop path, with key M0001-1000.
        assertEquals(server.url() + "/tw.shopsite.example/Pay?k=M0001-1000", shadowOf(web).getLastLoadedUrl());
    }

    @Test public void payUrlResolverSendsShopErrorsBackToTheCart() {
        // The handler type follows the path and the err value: NoSpace on the finish page, Expired
        // on the cart page, a payment failure on Pay, and an outside host. A plain Pay URL gives
        // null.
        PayReadyUrlResolver resolver = new PayReadyUrlResolver();
        String shop = server.url() + "/tw.shopsite.example";
        assertTrue(resolver.resolve(null, shop + "/Pay/Finish?err=NoSpace") instanceof PayReadyNoSpaceHandler);
        assertTrue(resolver.resolve(null, shop + "/ShoppingCart/Index?err=Expired") instanceof PayReadyCartHandler);
        assertTrue(resolver.resolve(null, shop + "/Pay?err=LinePaymentConfirmFailure") instanceof PayReadyFinishHandler);
        assertTrue(resolver.resolve(null, "https://bank.example/3ds") instanceof ExternalUrlHandler);
        assertNull(resolver.resolve(null, shop + "/Pay?k=1"));
    }

    /** The row of the cart list showing that text. */
    View rowWith(String text) {
        // Lays out and checks each adapter position in turn, returning what withText finds in the
        // first row that has the text; callers use getParent to reach the row itself.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View found = withText(row(i), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(text);
    }

    int qty(int salePageId) {
        // Quantity of the first server cart line with that sale page id, or 0 when no line has it,
        // so a removed line reads 0.
        for (com.google.gson.JsonElement line : server.cart("M0001")) {
            if (line.getAsJsonObject().get("SalePageId").getAsInt() == salePageId) {
                return line.getAsJsonObject().get("Qty").getAsInt();
            }
        }
        return 0;
    }

    @Test public void moveToFavouritesPutsTheItemInTheMembersTraceList() throws Exception {
        loginAndOpenTheCart();
        row(2).findViewById(R.id.item_cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button moves the line to favourites. Page 1002 leaves the server's cart,
        // becomes a favourite, and a trace/add request for it must have been made.
        waitFor(() -> qty(1002) == 0 && new FavoriteManager(cart).isFavorite(1002));
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/trace/add") && "1002".equals(r.params.get("itemId"))));
        waitFor(() -> data().getSalePageGroupList().get(0).getSalePageList().size() == 1);
    }

    @Test public void choosingAnOverseasAreaRecalculatesTheCart() throws Exception {
        loginAndOpenTheCart();
        row(0).performClick();
        RecyclerView areas = ShadowDialog.getLatestDialog().findViewById(R.id.shoppingcart_oversea_dialog_list);
        areas.measure(0, 0);
        areas.layout(0, 0, 1080, 1000);
        // The second area is picked; the row must then read Hong Kong, with selected area id 2.
        areas.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "Hong Kong".equals(((TextView) row(0).findViewById(R.id.oversea_dropdown_text)).getText().toString()));
        assertEquals(2L, (long) data().getSelectedShippingArea().getId());
    }

    @Test public void buyExtraStripsAddToTheCartAndAskForTheSku() throws Exception {
        loginAndOpenTheCart();
        // With the add-on strips loaded, the adapter holds 14 items.
        waitFor(() -> list().getAdapter().getItemCount() == 14);
        ((View) rowWith("Add-on deals").getParent()).findViewById(R.id.sale_page_add_cart).performClick();
        // Page 1004 comes in at quantity 1, making three sale pages in the cart.
        waitFor(() -> qty(1004) == 1 && data().getTotalSalePageCount() == 3);
        // Tea set and tea cup make a reach-quantity set (NT$550 for NT$590): its own summary row.
        assertEquals(-40, data().getReachQtyPromotionDiscount(), 0.001);
        rowWith("-NT$40");
        View strip = (View) rowWith("Add one more").getParent();
        ((View) withText(strip, "Tea set").getParent()).findViewById(R.id.sale_page_add_cart).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog skus = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The tea set offers two SKUs in the picker.
        assertEquals(2, skus.getListView().getAdapter().getCount());
        boolean detailSent = false;
        // Looks for an analytics hit with product action "detail" and first product id 1002; the
        // |= keeps the result true once any hit matches.
        for (java.util.Map<String, String> hit : com.google.android.gms.analytics.GoogleAnalytics.getInstance(cart).getHits()) {
            detailSent |= "detail".equals(hit.get("&pa")) && "1002".equals(hit.get("&pr1id"));
        }
        assertTrue("the SKU choice reports the product detail", detailSent);
        // Blue is out of stock: the shop's refusal is shown, and the strip offers the choice again.
        shadowOf(skus).clickOnItem(1);
        // After the refusal the strip is tapped again, which must open a new picker.
        waitFor(() -> "Not enough stock".equals(ShadowToast.getTextOfLatestToast()));
        ((View) withText((View) rowWith("Add one more").getParent(), "Tea set").getParent()).findViewById(R.id.sale_page_add_cart).performClick();
        // Waits for a dialog other than the first, so the next choice is made on a fresh picker.
        waitFor(() -> ShadowDialog.getLatestDialog() != skus && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The first SKU succeeds: both the server's cart and the shown line reach quantity 2.
        waitFor(() -> qty(1002) == 2 && data().getSalePageGroupList().get(0).getSalePageList().get(1).getQty() == 2);
    }

    @Test public void rowsLinkToTheSalePageThePromotionAndCouponUse() throws Exception {
        loginAndOpenTheCart();
        row(1).findViewById(R.id.root_layout).performClick();
        Intent page = shadowOf(cart).getNextStartedActivity();
        assertEquals("com.torlanix.scheme.module://productpage/", page.getDataString());
        // The sale page id travels as an int extra keyed by the provider's class name plus
        // SalePageId.
        assertEquals(1001, page.getExtras().getInt("com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId"));
        ((View) rowWith("Weekend promotion").getParent()).performClick();
        Intent promotion = shadowOf(cart).getNextStartedActivity();
        assertEquals("com.torlanix.scheme.module://promotion/", promotion.getDataString());
        assertEquals(501, promotion.getExtras().getInt("com.torlanix.module.base.navigator.argument.provider.PromotionPageArgumentProvider.promotionId"));
        View coupon = (View) rowWith("Choose a coupon").getParent();
        assertNotNull(withText(coupon, "NT$0"));
        coupon.performClick();
        assertEquals("com.torlanix.scheme.module://coupononlineuse/", shadowOf(cart).getNextStartedActivity().getDataString());
    }

    @Test public void aChosenCouponShowsWhatItTakesOffInItsRowAndTheSummary() throws Exception {
        loginAndOpenTheCart();
        ((View) rowWith("Choose a coupon").getParent()).performClick();
        View use = Robolectric.buildActivity(com.torlanix.module.coupon.ui.use.online.CouponOnlineUseActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor(() -> withText(use, "NT$100") != null);
        View coupon = withText(use, "NT$100");
        // Climbs from the NT$100 text to the nearest ancestor with a click listener, which is then
        // tapped.
        while (!coupon.hasOnClickListeners()) {
            coupon = (View) coupon.getParent();
        }
        coupon.performClick();
        withText(use, "Confirm").performClick();
        // The cart is paused and resumed, as on return from the coupon screen; the coupon discount
        // must then reach -100.
        cartController.pause().resume();
        waitFor(() -> data().getECouponDiscount() == -100);
        assertNotNull(withText((View) rowWith("Coupon applied").getParent(), "NT$100"));
        rowWith("-NT$100");
    }

    void openCheckout() throws Exception {
        loginAndOpenTheCart();
        content().getView().findViewById(R.id.shopping_cart_bottom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> content() instanceof CheckoutAndDeliveryFragment && content().getView() != null);
    }

    /** Waits for the checkout step's recalculation to come back. */
    void recalculated() throws Exception {
        // Called after each checkout choice, so the next step starts from the server's
        // recalculated data.
        waitFor(() -> content().getView().findViewById(R.id.shoppingcart_checkout_and_delivery_progressbar).getVisibility() == View.GONE);
    }

    boolean deliverySelected(int id) {
        // True when the selected shipping group holds a delivery type with that id that is marked
        // selected.
        return data().getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists().stream()
                .anyMatch(d -> d.getId() == id && d.getIsSelected());
    }

    @Test public void payShippingAndDeliveryChoicesAreRecalculatedByTheServer() throws Exception {
        openCheckout();
        withText(content().getView(), "ATM transfer").performClick();
        recalculated();
        withText(content().getView(), "Evening delivery").performClick();
        recalculated();
        // With ATM and evening delivery, the server's total is 1120, shown as NT$1,120 for three
        // items.
        assertEquals(1120, data().getTotalPayment(), 0.001);
        assertNotNull(withText(content().getView(), "NT$1,120"));
        assertNotNull(withText(content().getView(), "Total 3 item(s)"));
        assertTrue(deliverySelected(2));
        assertEquals("ATM", data().getSelectedCheckoutPayTypeGroup().getStatisticsTypeDef());
        // The sold-out line Next removed stays out on the server and in the cart shown.
        assertEquals(0, qty(1003));
        assertTrue(data().getSoldoutSalePageList().isEmpty());
    }

    @Test public void otherDeliveryOptionsAndThePickupStoresLoadMore() throws Exception {
        openCheckout();
        withText(content().getView(), cart.getString(R.string.shoppingcart_other_options)).performClick();
        ActivityController<?> options = Robolectric.buildActivity(ShoppingCartDeliveryOtherOptionActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup();
        RecyclerView rows = options.get().findViewById(R.id.shoppingcart_other_options_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        ((View) withText(rows, "Evening delivery").getParent()).performClick();
        options.get().findViewById(R.id.shoppingcart_other_options_bottom_confirm).performClick();
        // Confirming closes the options screen. Pausing and resuming the cart then brings the
        // recalculation that selects delivery 2.
        assertTrue(options.get().isFinishing());
        cartController.pause().resume();
        recalculated();
        assertTrue(deliverySelected(2));

        withText(content().getView(), ShippingType.LocationPickup.getDisplayName()).performClick();
        recalculated();
        // Choosing location pickup selects delivery 3.
        assertTrue(deliverySelected(3));
        withText(content().getView(), cart.getString(R.string.shoppingcart_store_list)).performClick();
        Activity stores = Robolectric.buildActivity(ShoppingCartStoreListActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        RecyclerView storeList = stores.findViewById(R.id.shoppingcart_storelist_recyclerview);
        // The short 100 px list first holds two stores; scrolling by 50 px must load a third.
        waitFor(() -> storeList.getAdapter().getItemCount() == 2);
        storeList.measure(0, 0);
        storeList.layout(0, 0, 1080, 100);
        assertNotNull(withText(storeList, "Weekdays: 10:00-21:00"));
        storeList.scrollBy(0, 50);
        waitFor(() -> storeList.getAdapter().getItemCount() == 3);
    }

    @Test public void payFinishAsksBeforeLeavingAndAShopErrorReloadsTheCart() throws Exception {
        openCheckout();
        content().getView().findViewById(R.id.shoppingcart_shipping_bottom).performClick();
        waitFor(() -> content() instanceof PayReadyFragment);
        WebView web = ((PayReadyFragment) content()).getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String shop = server.url() + "/tw.shopsite.example";
        // The WebView follows the pay page's Pay step to the finish page.
        String finish = link(link(shadowOf(web).getLastLoadedUrl()));
        assertEquals(shop + "/Pay/Finish?TradesOrderCode=TG-M0001-1000", finish);
        // The finish URL is passed to the client and a page start is reported. Back must then ask
        // before leaving, and OK starts the home activity.
        client.shouldOverrideUrlLoading(web, finish);
        client.onPageStarted(web, web.getUrl(), null);
        cart.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // The Expired error URL is intercepted (true), and the cart list loads again.
        assertTrue(client.shouldOverrideUrlLoading(web, shop + "/ShoppingCart/Index?err=Expired"));
        waitFor(() -> list() != null && list().getAdapter().getItemCount() > 0);
    }

    @Test public void reachQuantityPageListsThePromotionsItemsAndItsRules() throws Exception {
        loginAndOpenTheCart();
        ((View) rowWith("Any 2 tea items for NT$550").getParent()).performClick();
        Activity page = Robolectric.buildActivity(ShoppingCartReachQtyActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        RecyclerView rows = page.findViewById(R.id.shoppingcart_reach_qty_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        View promotion = rows.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(withText(promotion, "Tea set x1"));
        assertNotNull(withText(promotion, cart.getString(R.string.shoppingcart_not_match_promotion)));
        // The second item opens the promotion's rules screen, which shows the title and the rule
        // text.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Activity rules = Robolectric.buildActivity(ShoppingCartReachQtyPromoteRuleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertNotNull(withText(rules.findViewById(R.id.content_frame), "Any 2 tea items for NT$550\nBuy any 2 of the listed items for NT$550"));

        // The HTML must reach the web view as loaded data, unchanged.
        Navigator.openShoppingCartProductWebview(cart, "<p>Tea set: 4 cups and a pot</p>");
        Activity plus = Robolectric.buildActivity(ShoppingCartProductPlusWebActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        assertEquals("<p>Tea set: 4 cups and a pot</p>", shadowOf((WebView) plus.findViewById(com.torlanix.R.id.id_web_content)).getLastLoadDataWithBaseURL().data);
    }

    /** A sale page of the shop's catalogue, to change it as the shop does meanwhile. */
    static com.google.gson.JsonObject page(int id) {
        // Returns the live JSON in the server's shop data, so addProperty here changes what later
        // requests see.
        return server.shop.getAsJsonObject("salePages").getAsJsonObject(String.valueOf(id));
    }

    static com.google.gson.JsonObject sku(int id) {
        return page(id).getAsJsonArray("Skus").get(0).getAsJsonObject();
    }

    /** Taps the button and returns the dialog the shop's answer brings up. */
    AlertDialog answerTo(View button) throws Exception {
        // Remembers the latest dialog, so the wait ends only on a new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test public void aPriceChangeOrASellOutSinceTheCartLoadedAsksToReloadIt() throws Exception {
        loginAndOpenTheCart();
        // The change is only seen on the next request, the plus tap. After OK, the reloaded first
        // line shows 2 x 350 = 700.
        page(1001).addProperty("Price", 350);
        AlertDialog changed = answerTo(row(2).findViewById(R.id.btn_sku_increase));
        assertEquals("The price of Best seller is now NT$350", message(changed));
        changed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> withText(row(1), "NT$700") != null);
        sku(1002).addProperty("SellingQty", 0);
        AlertDialog soldOut = answerTo(row(1).findViewById(R.id.btn_sku_increase));
        assertEquals("Tea set has sold out", message(soldOut));
        soldOut.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The plus on the first line still goes through: 3 x 350 = 1,050.
        waitFor(() -> withText(row(1), "NT$1,050") != null);
    }

    @Test public void aQuantityOverTheStockLeftIsLoweredAndTold() throws Exception {
        loginAndOpenTheCart();
        // Stock of 1 against 2 in the cart: the answer lowers the line to 1, shown as NT$300.
        sku(1001).addProperty("SellingQty", 1);
        AlertDialog lowered = answerTo(row(2).findViewById(R.id.btn_sku_increase));
        assertEquals("Only 1 of Best seller left.", message(lowered));
        assertNotNull(withText(row(1), "NT$300"));
        // + past the stock: the shop takes it, then its recalculation lowers it back and tells so.
        lowered.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog again = answerTo(row(1).findViewById(R.id.btn_sku_increase));
        assertEquals("Only 1 of Best seller left.", message(again));
        assertEquals("1", ((TextView) row(1).findViewById(R.id.item_qty_number)).getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.shoppingcart_progressbar).getVisibility());
    }

    @Test public void aCartWhoseItemsLeftTheShopIsShownEmptyWithWhy() throws Exception {
        loginAndOpenTheCart();
        // With 1001 and 1003 gone from the catalogue and 1002 deleted, the cart is empty, and the
        // answer counts the two removed pages.
        server.shop.getAsJsonObject("salePages").remove("1001");
        server.shop.getAsJsonObject("salePages").remove("1003");
        row(2).findViewById(R.id.item_cancel_btn).performClick();
        AlertDialog gone = answerTo(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("2 item(s) no longer sold were removed.", message(gone));
        assertEquals(View.VISIBLE, content().getView().findViewById(R.id.shoppingcart_empty_view).getVisibility());
    }

    @Test public void anAppOlderThanTheShopsCartIsSentHome() throws Exception {
        loginAndOpenTheCart();
        // Raising the cart's minimum app version makes the next answer the update dialog; OK opens
        // the home page URI.
        server.shop.addProperty("cartMinVersion", "2.28");
        AlertDialog update = answerTo(row(2).findViewById(R.id.btn_sku_increase));
        assertEquals("Please update the app to use the cart", message(update));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.torlanix.scheme.module://homepage/", shadowOf(cart).getNextStartedActivity().getDataString());
    }

    /** Where the shop's page at url links to, as the WebView follows it. */
    static String link(String url) throws Exception {
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        // The greedy .* before href keeps the last href value in the page, which is then resolved
        // against the page URL, so a relative link becomes absolute.
        return java.net.URI.create(url).resolve(page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1")).toString();
    }

    /** Checks out, lets the shop change, pays on the pay page and follows the shop's answer; true when the app took it. */
    boolean payAfter(Runnable change) throws Exception {
        openCheckout();
        content().getView().findViewById(R.id.shoppingcart_shipping_bottom).performClick();
        waitFor(() -> content() instanceof PayReadyFragment);
        // The shop changes after the pay page loads but before its pay step is followed.
        change.run();
        WebView web = ((PayReadyFragment) content()).getWebView();
        // A refused payment never passes a finish page on its way back to the cart.
        String step = link(shadowOf(web).getLastLoadedUrl());
        assertFalse(step.contains("/Pay/Finish"));
        // Follows one more hop and returns whether the client intercepted that URL.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(step));
    }

    @Test public void payingAnOrderWhoseTotalChangedReloadsTheCart() throws Exception {
        assertTrue(payAfter(() -> page(1001).addProperty("Price", 350)));
        // The reloaded first line shows the new price: 2 x 350 = 700.
        waitFor(() -> list() != null && withText(row(1), "NT$700") != null);
    }

    @Test public void payingAnOrderWhoseStockRanOutShowsTheCartWithTheHint() throws Exception {
        assertTrue(payAfter(() -> sku(1001).addProperty("SellingQty", 1)));
        // The stock hint under the cart must become visible.
        waitFor(() -> list() != null && content().getView().findViewById(R.id.bottom_error_nospace_text).getVisibility() == View.VISIBLE);
    }
}
