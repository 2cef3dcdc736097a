/*
 * Robolectric tests that follow analytics hits from app screens to two places: the Google
 * Analytics instance's recorded hits, read as key maps, and the track server's requests recorded
 * by the shared ShopServer. Screens are opened as the app opens them, then the tests poll with
 * sleeps and main-looper idling until the expected hit shows up; gaHit and gaCount limit the
 * search to hits sent after a test's own baseline. The e-commerce tests log in, drive the cart to
 * the pay page and compare the same fields on both paths, and the last tests re-run the
 * application's onCreate.
 */
package com.torlanix.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.RoutingTest;
import com.torlanix.memberzone.v2.cache2.MemberZoneDataSaver;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.ShoppingCartActivity;
import com.torlanix.module.shoppingcart.ui.ShoppingCartCheckSalePageFragment;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.CheckoutAndDeliveryFragment;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFragment;
import com.torlanix.module.shoppingcart.ui.checksalepage.buyextra.BuyExtraSalePageView;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.event.ThirdPartyLoginEvent;
import com.torlanix.shoppingcart.ShoppingCartStore;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.ShopTestSupport;
import com.torlanix.stub.ShopServer;
import com.torlanix.util.NavTargetFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends ShopTestSupport {
    /** Opens the member zone the way the app does (its screen view is sent when it is created). */
    private static void openMemberZone(MainActivity home) {
        // Commits the member zone target from home, takes the holder intent it started and builds
        // that holder, whose creation sends the screen view.
        NavTargetFactory.memberZone().commit(home);
        Intent holder = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(ContentFragmentHolder.class, holder).setup();
    }

    private static Map<String, String> lastGaHit() {
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits();
        // Throws if no hit has been recorded at all.
        return hits.get(hits.size() - 1);
    }

    /** The track server's hits (one request each), waiting up to 5 s for the count to reach n. */
    private static List<ShopServer.Request> trackHits(int atLeast) throws InterruptedException {
        List<ShopServer.Request> hits = new java.util.ArrayList<>();
        // i == 0 forces at least one round, so even atLeast 0 sleeps and idles once before
        // collecting; otherwise the loop runs up to 100 rounds of 50 ms.
        for (int i = 0; i == 0 || i < 100 && hits.size() < atLeast; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // The list is rebuilt from scratch each round from everything recorded so far.
            hits.clear();
            // Holds the list's lock during the scan, since the server adds requests while the test
            // thread reads them.
            synchronized (server.requests) {
                for (ShopServer.Request r : server.requests) {
                    // Only requests to the track host count; other shop requests are ignored.
                    if (r.host.equals("track.shoptrack.example")) {
                        hits.add(r);
                    }
                }
            }
        }
        return hits;
    }

    @Test public void screenViewCarriesTheCampaignOfTheOpeningLinkAndTheUserDimensions() throws Exception {
        // Opens a sale page link with utm parameters first, so the later screen view carries that
        // campaign.
        RoutingTest.startAsAndroid(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://tw.shopsite.example/SalePage/Index/1001?utm_source=mail&utm_medium=email&utm_campaign=spring")));
        openMemberZone(Robolectric.buildActivity(MainActivity.class).setup().get());

        Map<String, String> hit = lastGaHit();
        assertEquals("screenview", hit.get("&t"));
        assertEquals("Member Zone", hit.get("&cd"));
        assertEquals("spring", hit.get("&cn"));
        assertEquals("mail", hit.get("&cs"));
        assertEquals("email", hit.get("&cm"));
        // Not logged in: dimension 2 is GUID, dimension 3 is 0, dimension 4 joins them with double
        // slashes, and no user id is sent.
        assertEquals("GUID", hit.get("&cd2"));
        assertEquals("0", hit.get("&cd3"));
        assertEquals("//GUID//0", hit.get("&cd4"));
        assertNull(hit.get("&uid"));
    }

    @Test public void trackServerHitCarriesTheScreenAndItsFields() throws Exception {
        // Baseline count, so the one hit beyond it is the one this screen sends.
        int before = trackHits(0).size();
        long start = System.currentTimeMillis();
        openMemberZone(Robolectric.buildActivity(MainActivity.class).setup().get());

        List<ShopServer.Request> hits = trackHits(before + 1);
        Map<String, String> hit = hits.get(hits.size() - 1).params;
        assertEquals("screenview", hit.get("t"));
        assertEquals("Member Zone", hit.get("cd"));
        assertEquals("UA-7107-1", hit.get("tid"));
        // The client id is the GUID that UserIdProvider supplies.
        assertEquals(new com.torlanix.UserIdProvider().getGuid(), hit.get("cid"));
        long ht = Long.parseLong(hit.get("ht"));
        // ht must be a millisecond time between the test's start and this check.
        assertTrue(ht >= start && ht <= System.currentTimeMillis());
        assertFalse(hit.containsKey("uid"));
    }

    // ---- e-commerce, member dimensions and the base-module tracker ----

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Each round also advances the main looper clock by 100 ms, so delayed posts run as
            // well, unlike the waits that only idle.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app tracker's GA hit sent since hit number from with key = value (null when none). */
    private static Map<String, String> gaHit(int from, String key, String value) {
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits();
        // Scans only hits from index from onward and returns the earliest match sent with the app
        // tracker's id.
        for (Map<String, String> hit : hits.subList(from, hits.size())) {
            if (value.equals(hit.get(key)) && "UA-7107-1".equals(hit.get("&tid"))) {
                return hit;
            }
        }
        return null;
    }

    private static int gaCount() {
        return GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits().size();
    }

    /** The last track-server hit with key = value, waiting up to 5 s for it. */
    private static Map<String, String> trackHit(String key, String value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // trackHits(0) always runs one 50 ms round itself, so together with the sleep below
            // each pass takes about 100 ms and the 100 passes take up to about 10 s.
            List<ShopServer.Request> hits = trackHits(0);
            // Searches newest first, so the latest matching hit wins.
            for (int j = hits.size() - 1; j >= 0; j--) {
                if (value.equals(hits.get(j).params.get(key))) {
                    return hits.get(j).params;
                }
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    ShoppingCartActivity cart;

    private void openTheCart() throws InterruptedException {
        // Logs in first, because the login test shows that opening the cart while logged out
        // starts the login screen instead.
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openShoppingCart(home);
        cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Ready once the check-sale-page fragment shows a recycler with at least one item.
        await(() -> content() instanceof ShoppingCartCheckSalePageFragment && content().getView() != null
                && ((RecyclerView) content().getView().findViewById(R.id.shoppingcart_recycler_view)).getAdapter().getItemCount() > 0);
    }

    private Fragment content() {
        return cart.getSupportFragmentManager().findFragmentById(R.id.shoppingcart_content_frame);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Cart buy-extra strip: binding a card sends its impression (GA), its add-cart button the product click (both). */
    @Test public void buyExtraCardSendsItsImpressionAndItsAddButtonTheProductClick() throws Exception {
        // Baseline taken before the cart opens, since the impression is sent while the list binds.
        int from = gaCount();
        openTheCart();
        RecyclerView list = (RecyclerView) content().getView().findViewById(R.id.shoppingcart_recycler_view);
        await(() -> {
            // The recycler gets no layout pass on its own here, so it is measured and laid out at
            // 1080 × 5000 each round until a buy-extra card is bound.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            return find(list, BuyExtraSalePageView.class) != null;
        });
        // The impression is keyed as list 1, product 1 with id 1004, at position 1 of the
        // buy-extra list.
        Map<String, String> impression = gaHit(from, "&il1pi1id", "1004");
        assertEquals("Buy-extra zone", impression.get("&il1nm"));
        assertEquals("1", impression.get("&il1pi1ps"));

        find(list, BuyExtraSalePageView.class).findViewById(R.id.sale_page_add_cart).performClick();
        Map<String, String> ga = gaHit(from, "&pa", "click");
        Map<String, String> track = trackHit("pa", "click");
        // Each product field must match between the GA hit, whose keys carry an & prefix, and the
        // track hit.
        for (String key : new String[] {"pr1id", "pr1nm", "pr1ps", "pal"}) {
            assertEquals(key, ga.get("&" + key), track.get(key));
        }
        // The product name puts the id in parentheses before the name.
        assertEquals("(1004)Tea cup", ga.get("&pr1nm"));
        assertEquals("1", ga.get("&pr1ps"));
        assertEquals("Buy-extra zone", track.get("pal"));
    }

    /** Cart "next" (step 1), checkout and delivery (step 2), pay page (step 3), its finish URL (purchase). */
    @Test public void checkoutStepsAndThePurchaseFollowTheCartToThePayPage() throws Exception {
        openTheCart();
        // Baseline taken after opening, so only hits from the checkout steps are searched.
        int from = gaCount();
        // The cart's next button asks for confirmation, and pressing the positive button proceeds
        // to checkout and delivery.
        content().getView().findViewById(R.id.shopping_cart_bottom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> content() instanceof CheckoutAndDeliveryFragment && content().getView() != null);
        Map<String, String> step1 = gaHit(from, "&cos", "1");
        assertEquals("checkout", step1.get("&pa"));
        assertEquals("1001", step1.get("&pr1id"));
        // Step 1 lists product 1001 with quantity 2 at a price written as 300.0, and has no
        // checkout option yet.
        assertEquals("2", step1.get("&pr1qt"));
        assertEquals("300.0", step1.get("&pr1pr"));
        assertNull(step1.get("&col"));
        // Step 2 adds the payment and delivery choice as the checkout option, on both paths.
        assertEquals("Credit card/Home delivery", gaHit(from, "&cos", "2").get("&col"));
        assertEquals("Credit card/Home delivery", trackHit("cos", "2").get("col"));

        content().getView().findViewById(R.id.shoppingcart_shipping_bottom).performClick();
        await(() -> content() instanceof PayReadyFragment);
        assertEquals("checkout", gaHit(from, "&cos", "3").get("&pa"));
        assertEquals("checkout", trackHit("cos", "3").get("pa"));

        WebView web = ((PayReadyFragment) content()).getWebView();
        // Passing the finish URL with order code T1 to the web client's onPageStarted is expected
        // to send the purchase hit.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.url() + "/tw.shopsite.example/Pay/Finish?TradesOrderCode=T1", null);
        ShoppingCartData cartData = ShoppingCartStore.getInstance().getShoppingCart().getShoppingCartData();
        Map<String, String> ga = gaHit(from, "&pa", "purchase");
        Map<String, String> track = trackHit("pa", "purchase");
        assertEquals("T1", ga.get("&ti"));
        assertEquals("TorlaNix Tea House", ga.get("&ta"));
        // Revenue and shipping are the cart's total payment and total fee, compared in their
        // String.valueOf forms.
        assertEquals(String.valueOf(cartData.getTotalPayment()), ga.get("&tr"));
        assertEquals(String.valueOf(cartData.getTotalFee()), ga.get("&ts"));
        assertEquals("11", ga.get("&pr1ca"));
        for (String key : new String[] {"ti", "ta", "tr", "ts", "pr1id", "pr1ca"}) {
            assertEquals(key, ga.get("&" + key), track.get(key));
        }
    }

    /** The member zone keeps the member's tier with its card id; the next start names that card to Crashlytics. */
    @Test public void theNextStartAfterTheMemberZoneNamesTheMembersCardToCrashlytics() throws Exception {
        login();
        openMemberZone(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Waits until the member zone has saved the tier data that the next start reads.
        await(() -> new MemberZoneDataSaver().getCrmMemberTierData() != null);
        // Re-running onCreate acts as the app's next start within the same process state.
        RuntimeEnvironment.getApplication().onCreate();
        // Reads a static field by reflection, hence get(null).
        Field identifier = Crashlytics.class.getDeclaredField("userIdentifier");
        identifier.setAccessible(true);
        assertEquals("MemberCardId:500001", identifier.get(null));
    }

    /**
     * The login screen's analytics go through the modules' tracker and AnalyticsEventListener: the button event to both
     * paths, the login time as a GA timing. The member's dimensions are set at app start, so the next start carries them.
     */
    @Test public void loginScreenTracksThroughTheModulesTrackerAndTheNextStartCarriesTheLogin() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Not logged in, so opening the cart starts the login screen, which is built from that
        // intent.
        Navigator.openShoppingCart(home);
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        int from = gaCount();
        // Posting a third-party login event on the default EventBus drives the login without any
        // UI, and the screen finishes once it is done.
        EventBus.getDefault().post(new ThirdPartyLoginEvent("tp-amy"));
        await(login::isFinishing);

        Map<String, String> ga = gaHit(from, "&el", "Third-party member login");
        Map<String, String> track = trackHit("el", "Third-party member login");
        assertEquals("event", ga.get("&t"));
        assertEquals("event", track.get("t"));
        assertEquals("UI Action", track.get("ec"));
        assertEquals("Button", track.get("ea"));
        Map<String, String> timing = gaHit(from, "&t", "timing");
        assertEquals("Login/Register", timing.get("&utc"));
        assertEquals("Login time", timing.get("&utv"));
        assertEquals("Third-party login time", timing.get("&utl"));
        // The timing value must be a non-negative duration.
        assertTrue(Long.parseLong(timing.get("&utt")) >= 0);

        // The member dimensions are set at app start, so onCreate runs again before they are
        // checked.
        RuntimeEnvironment.getApplication().onCreate();
        from = gaCount();
        openMemberZone(Robolectric.buildActivity(MainActivity.class).setup().get());
        Map<String, String> screen = gaHit(from, "&cd", "Member Zone");
        // Logged in, so dimension 3 is now 1.
        assertEquals("1", screen.get("&cd3"));
        // The app stores no member id (UserIdProvider's "memberId"), so the user stays a GUID user without &uid.
        assertEquals("//GUID//1", screen.get("&cd4"));
        assertNull(screen.get("&uid"));
    }
}
