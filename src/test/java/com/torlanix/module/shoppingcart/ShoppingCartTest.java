package com.torlanix.module.shoppingcart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlanix.MainActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity;
import com.torlanix.module.shoppingcart.ui.ShoppingCartCheckSalePageFragment;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.CheckoutAndDeliveryFragment;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyCartHandler;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFinishHandler;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFragment;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyNoSpaceHandler;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyUrlResolver;
import com.torlanix.web.handler.ExternalUrlHandler;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.ShoppingCartStore;
import com.torlanix.stub.ShopServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {
    static ShopServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = new ShopServer().start(0);
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    /** Each test starts from the shop's data: a fresh server on the same port. */
    @Before public void freshShop() throws Exception {
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        server = new ShopServer().start(port);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    ShoppingCartActivity cart;

    void loginAndOpenTheCart() throws Exception {
        boolean[] loggedIn = {false};
        TorlaNixApiClient.loginThirdPartyMember("tp-amy", 7107, "AndroidApp", "Mobile", "App").subscribe(r -> loggedIn[0] = true);
        await(() -> loggedIn[0]);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openShoppingCart(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        await(() -> list() != null && list().getAdapter().getItemCount() > 0);
    }

    Fragment content() {
        return cart.getSupportFragmentManager().findFragmentById(R.id.shoppingcart_content_frame);
    }

    RecyclerView list() {
        Fragment f = content();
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
        assertEquals(2, data().getSalePageGroupList().get(0).getSalePageList().size());
        assertEquals(1, data().getSoldoutSalePageList().size());
        assertEquals(1100, data().getTotalPrice(), 0.001);
        assertEquals(1000, data().getSubTotalPayment(), 0.001);
    }

    View row(int position) {
        RecyclerView list = list();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test public void plusChangesTheServersQuantityAndTheTotals() throws Exception {
        loginAndOpenTheCart();
        row(1).findViewById(R.id.btn_sku_increase).performClick();
        await(() -> data().getTotalPrice() == 1400);
        assertEquals(3, data().getSalePageGroupList().get(0).getSalePageList().get(0).getQty());
        assertEquals(1300, data().getSubTotalPayment(), 0.001);
        assertEquals(0, data().getCheckoutType().getDisplayShippingTypeList().get(0).getDeliveryTypeLists().get(0).getIsReachFreeFee() ? 0 : 1);
    }

    @Test public void plusOverTheLimitIsRefused() throws Exception {
        loginAndOpenTheCart();
        row(2).findViewById(R.id.btn_sku_increase).performClick();
        row(2).findViewById(R.id.btn_sku_increase).performClick();
        await(() -> data().getSalePageGroupList().get(0).getSalePageList().get(1).getQty() == 3);
        row(2).findViewById(R.id.btn_sku_increase).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("At most 3 of this item per order", ShadowToast.getTextOfLatestToast());
    }

    @Test public void deleteRemovesTheItemOnTheServer() throws Exception {
        loginAndOpenTheCart();
        row(2).findViewById(R.id.item_cancel_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> data().getTotalPrice() == 600);
        assertEquals(1, data().getSalePageGroupList().get(0).getSalePageList().size());
        assertEquals(630, data().getTotalPayment(), 0.001);
    }

    @Test public void nextRemovesSoldOutThenCheckoutOpensThePayPage() throws Exception {
        loginAndOpenTheCart();
        content().getView().findViewById(R.id.shopping_cart_bottom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> content() instanceof CheckoutAndDeliveryFragment && content().getView() != null);
        content().getView().findViewById(R.id.shoppingcart_shipping_bottom).performClick();
        await(() -> content() instanceof PayReadyFragment);
        WebView web = ((PayReadyFragment) content()).getWebView();
        assertEquals(server.url() + "/tw.shopsite.example/Pay?k=M0001-1000", shadowOf(web).getLastLoadedUrl());
    }

    @Test public void payUrlResolverSendsShopErrorsBackToTheCart() {
        PayReadyUrlResolver resolver = new PayReadyUrlResolver();
        String shop = server.url() + "/tw.shopsite.example";
        assertTrue(resolver.resolve(null, shop + "/Pay/Finish?err=NoSpace") instanceof PayReadyNoSpaceHandler);
        assertTrue(resolver.resolve(null, shop + "/ShoppingCart/Index?err=Expired") instanceof PayReadyCartHandler);
        assertTrue(resolver.resolve(null, shop + "/Pay?err=LinePaymentConfirmFailure") instanceof PayReadyFinishHandler);
        assertTrue(resolver.resolve(null, "https://bank.example/3ds") instanceof ExternalUrlHandler);
        assertNull(resolver.resolve(null, shop + "/Pay?k=1"));
    }
}
