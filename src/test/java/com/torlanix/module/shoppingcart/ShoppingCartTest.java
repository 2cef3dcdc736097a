package com.torlanix.module.shoppingcart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;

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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    ShoppingCartActivity cart;

    @Before public void loginAndOpenTheCart() throws Exception {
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

    @Test public void theCartOpensBehindLoginAndListsTheServersCart() {
        assertEquals(ShoppingCartActivity.class.getName(), TorlaNixApp.getInstance().getShoppingCartFeature().getActivityName());
        assertEquals(View.GONE, cart.findViewById(R.id.shoppingcart_progressbar).getVisibility());
        assertEquals(2, data().getSalePageGroupList().get(0).getSalePageList().size());
        assertEquals(1, data().getSoldoutSalePageList().size());
        assertEquals(1200, data().getTotalPrice(), 0.001);
        assertEquals(1100, data().getSubTotalPayment(), 0.001);
    }
}
