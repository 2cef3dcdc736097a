/*
 * Robolectric tests of app start-up and member login against the shop server that ShopTestSupport
 * starts for the class. The first checks the app object, its shop data, feature names and the home
 * screen built from the template; the second logs in through the API client and follows the auth
 * cookie from the login response into SessionUtil, the shop data and the next request.
 */
package com.torlanix;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.stub.ShopServer;
import com.torlanix.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ShopTestSupport {
    /** Waits for an app call's first answer, running the main looper that the app delivers it on. */
    static <T> T await(Observable<T> call) throws InterruptedException {
        List<T> got = new ArrayList<>();
        // Every value the call emits is collected, but only the first is returned.
        call.subscribe(got::add);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // If nothing arrived within the roughly 5 s of rounds, get(0) throws
        // IndexOutOfBoundsException and the test fails.
        return got.get(0);
    }

    @Test public void appStartsToTheHomeScreenBuiltFromTheTemplate() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TorlaNixApp);
        assertEquals("TorlaNix Shop", TorlaNixApp.getHomeTemplateManager().getTemplate().ShopName);
        assertEquals(7107, TorlaNixApp.getShopData().shopId);
        TorlaNixApp app = TorlaNixApp.getInstance();
        assertEquals("com.torlanix.module.coupon.ui.list.CouponListFragment", app.getCouponFeature().getName());
        assertEquals("com.torlanix.module.shoppingcart.ui.ShoppingCartActivity", app.getShoppingCartFeature().getActivityName());
        assertNotNull(app.getPromotionFeature().getListActivityName());
        assertFalse(app.getMenuProvider().isLoggedIn());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("TorlaNix Shop", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
        LinearLayout entries = home.findViewById(R.id.home_entries);
        // Five entries are expected, with the promotions entry first.
        assertEquals(5, entries.getChildCount());
        assertEquals("Promotions", ((TextView) entries.getChildAt(0)).getText().toString());
    }

    @Test public void memberLoginKeepsTheAuthCookieAndLaterRequestsSendIt() throws Exception {
        assertEquals("", SessionUtil.getCookie(TorlaNixApp.getAppContext()));
        assertEquals("API0001", await(TorlaNixApiClient.loginThirdPartyMember("tp-amy", 7107, "AndroidApp", "Mobile", "App")).ReturnCode);
        // The last recorded request is the login that was just awaited.
        ShopServer.Request login = server.requests.get(server.requests.size() - 1);
        assertTrue(login.header("User-Agent").startsWith("appVer 2.27.8 (Android "));
        // The first login sends no Cookie, because no session exists yet.
        assertNull(login.header("Cookie"));

        String cookie = SessionUtil.getCookie(TorlaNixApp.getAppContext());
        assertTrue(cookie.startsWith("auth="));
        assertTrue(TorlaNixApp.getInstance().isLoggedIn());
        // The stored cookie is auth= followed by the token; substring(5) skips those five
        // characters, and what remains must equal the shop data's auth token.
        assertEquals(cookie.substring(5), TorlaNixApp.getShopData().getAuthToken());

        await(TorlaNixApiClient.loginThirdPartyMember("tp-amy", 7107, "AndroidApp", "Mobile", "App"));
        // The second login sends the cookie exactly as stored.
        assertEquals(cookie, server.requests.get(server.requests.size() - 1).header("Cookie"));
    }
}
