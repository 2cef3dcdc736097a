/*
 * Robolectric tests that drive the product page the way the app's navigation opens it, then check
 * its views, the shop server's recorded requests, dialogs, toasts, analytics hits and EventBus
 * events. Every test gets its page through open(), which builds the home activity, lets a
 * navigation call start an intent, and builds ProductPageActivity from that exact intent. Request
 * checks compare against the size of server.requests taken just before an action, so requests made
 * while loading the page are not counted. The waitFor, login and server members come from the
 * ShopTestSupport superclass.
 */
package com.torlanix.product;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.memberzone.v2.cache2.MemberZoneDataSaver;
import com.torlanix.memberzone.v2.cache2.MemberZoneFragmentV2;
import com.torlanix.module.base.FavoriteManager;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.views.FavoritePopBox;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ShopTestSupport;
import com.torlanix.stub.ShopServer;
import com.torlanix.ui.AddShoppingCartButton;
import com.torlanix.util.NavTargetFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends ShopTestSupport {
    /** Opens the product page with the intent the app's navigation sends, and waits for the sale page. */
    public static ProductPageActivity open(Consumer<Context> navigation) throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigation.accept(home);
        // The intent is taken from the home activity as started, so the page gets exactly the data
        // and extras the app's navigation puts in.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ProductPageActivity page = Robolectric.buildActivity(ProductPageActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.product_page_title);
        // The page's texts are filled in after setup returns, so this polls until the title has
        // text; callers that read price or lists would otherwise see empty views.
        waitFor(() -> title.length() > 0);
        return page;
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(ProductPageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test public void fromTheCartThePageLoadsTheSalePageAndAddsItToTheCart() throws Exception {
        ProductPageActivity page = open(home -> NavTargetFactory.openShoppingCartSalePage(home, 1001));
        assertEquals("Best seller", text(page, R.id.product_page_title));
        assertEquals("NT$300", text(page, R.id.product_page_price));
        assertEquals("NT$400", text(page, R.id.product_page_second_price));
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_page_second_price).getVisibility());
        // The hot list is one text with a heading line followed by one line per item, joined by
        // newlines.
        assertEquals("More of this shop\nTea cup\nTea set", text(page, R.id.product_page_hot_list));
        // Confirms no dialog is open after loading, so the dialog that opens below can only come
        // from the add click.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The toolbar starts see-through, its back button on the navi backing colour.
        Toolbar toolbar = page.findViewById(R.id.product_page_toolbar);
        // Alpha 0 means the toolbar background is fully transparent.
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getAlpha());
        // The navigation icon is a LayerDrawable, and its backing shape is found by layer id
        // rather than by position.
        GradientDrawable backing = (GradientDrawable) ((LayerDrawable) toolbar.getNavigationIcon())
                .findDrawableByLayerId(R.id.bg_layer_btn_navi_back);
        assertEquals(page.getResources().getColor(R.color.bg_item_navi), backing.getColor().getDefaultColor());

        AddShoppingCartButton add = page.findViewById(R.id.shoppingcart_add_shoppingcart_button);
        assertEquals("Add to cart", add.getText().toString());
        // Snapshot of the request count, so the add request can be picked out by index after the
        // click.
        int before = server.requests.size();
        add.performClick();
        // The progress dialog must already be showing right after the click, before any response
        // has arrived.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A successful add finishes the page, and by then the progress dialog has been closed.
        waitFor(page::isFinishing);
        assertFalse(progress.isShowing());
        // Index before is the first request made after the click, which is the add call.
        ShopServer.Request request = server.requests.get(before);
        assertEquals("/shoppingcart/add", request.path);
        assertEquals("10011", request.params.get("skuId"));

        // Stock is 3: the fourth piece is refused, and the failure closes the progress dialog.
        add.performClick();
        add.performClick();
        // Waits for three add requests in all and for the last progress dialog to close, so the
        // next click starts from a clean state.
        waitFor(() -> server.requests.size() == before + 3 && !ShadowDialog.getLatestDialog().isShowing());
        // The fourth click still opens the dialog and still sends a request; the refusal only
        // shows as the dialog closing.
        add.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 4, server.requests.size());
    }

    @Test public void aSoldOutPageShowsASoldOutBuyButtonAndAnUnknownPageSaysSo() throws Exception {
        ProductPageActivity page = open(home -> Navigator.openProductPage(home, 1003, null));
        TextView buy = page.findViewById(R.id.layout_product_bottom_button_stub_bottom_button_bottomButton);
        assertEquals("Sold out", buy.getText().toString());
        assertFalse(buy.isEnabled());
        int before = server.requests.size();
        // The check at the end covers every request from this click through loading the unknown
        // product, so it catches any add call either one sends.
        buy.performClick();

        // Product 9999 is one the stub shop does not know.
        page = open(home -> Navigator.openProductPage(home, 9999, null));
        assertEquals("This product is not available", text(page, R.id.product_page_title));
        assertTrue(server.requests.subList(before, server.requests.size()).stream().noneMatch(r -> r.path.equals("/shoppingcart/add")));
    }

    @Test public void buyNowAddsTheChosenSkuAndOpensTheCart() throws Exception {
        // Login comes first because buying now goes through the member's cart.
        login();
        ProductPageActivity page = open(home -> Navigator.openProductPage(home, 1002, null));
        View buy = page.findViewById(R.id.layout_product_bottom_button_stub_bottom_button_bottomButton);
        // Blue is out of stock: the shop refuses it and the page stays; Red goes into the cart, then the cart opens.
        buy.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The out-of-stock choice ends with this toast, and the page opens nothing after it.
        waitFor(() -> "Not enough stock".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        buy.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // peek leaves the started intent in the queue, so getNextStartedActivity below can still
        // read it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The last request carries the sku of the first choice, the red one.
        assertEquals("10021", server.requests.get(server.requests.size() - 1).params.get("skuId"));
        assertEquals("com.torlanix.scheme.module://shoppingcart/", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test public void aShortQuickUpwardFlingShowsTheSecondPage() throws Exception {
        ProductPageActivity page = open(home -> Navigator.openProductPage(home, 1001, null));
        ViewDragLayout pages = page.findViewById(R.id.product_page_drag_layout);
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 300;
        // Each step is {action, vertical offset in px, ms since down}: the finger rises 60 px in
        // 16 ms, about 3750 px per second, a short but fast upward fling.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, -20, 5},
                {MotionEvent.ACTION_MOVE, -40, 10}, {MotionEvent.ACTION_MOVE, -60, 15}, {MotionEvent.ACTION_UP, -60, 16}}) {
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; every
            // event shares the same down time.
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) step[2], (int) step[0], x, y + step[1], 0));
        }
        // Index 0 is the first page, so 1 means the fling moved to the second page.
        assertEquals(1, pages.getCurrentPageIndex());
        List<java.util.Map<String, String>> hits = GoogleAnalytics.getInstance(page).getHits();
        // The latest analytics hit's event label records which way the page switch went.
        assertEquals("first_to_second", hits.get(hits.size() - 1).get("&el"));
    }

    @Test public void theFavouriteButtonAddsAndRemovesTheItemForTheMember() throws Exception {
        Subscriber subscriber = new Subscriber();
        // Registered before login, so any String event posted from then on is counted, and exactly
        // two are expected in total.
        EventBus.getDefault().register(subscriber);
        login();

        ProductPageActivity page = open(home -> Navigator.openProductPage(home, 1003, null));
        FavoritePopBox favorite = page.findViewById(R.id.product_page_favorite);
        // FavoriteManager is read from the test side, so the polls below check the stored
        // favourite state, not just the button.
        FavoriteManager favorites = new FavoriteManager(page);
        favorite.performClick();
        waitFor(() -> favorites.isFavorite(1003));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // Advances the main looper by a second so delayed work posted after the add runs before
        // the second click.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        favorite.performClick();
        waitFor(() -> !favorites.isFavorite(1003));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(2, subscriber.events.size());
        EventBus.getDefault().unregister(subscriber);
    }

    /** A new member (non-VIP): visits count once the login has completed, and the 8th asks to join. */
    @Test public void aNonVipMemberIsAskedToJoinOnTheEighthVisitAndAcceptingOpensTheMemberZone() throws Exception {
        List<Object> login = new ArrayList<>();
        // Registers and logs in a new member, then waits for the single result before going on.
        TorlaNixApiClient.registerMember("0911222333", "ben-pass-1", "", "", "device-1").subscribe(login::add);
        waitFor(() -> !login.isEmpty());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavTargetFactory.openMemberZone(home);
        // The member zone is opened through the holder that hosts its fragment, and the wait below
        // ends once the VIP member data has been saved.
        Robolectric.buildActivity(ContentFragmentHolder.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> new MemberZoneDataSaver().getVipMemberDataRoot() != null);

        // LoginChecker: before the login result step marks the session, visits don't count.
        ProductPageActivity page = open(from -> Navigator.openProductPage(from, 1001, null));
        // Before setLoggedIn, this visit is not counted, so the count stays 0.
        assertEquals(0, new ProductMemberAlert(page).getLaunchCount());
        TorlaNixApp.getInstance().getMenuProvider().setLoggedIn();
        // Seven more visits, numbered 1 to 7, all made after the session is marked as logged in.
        for (int visit = 1; visit < 8; visit++) {
            open(from -> Navigator.openProductPage(from, 1001, null));
        }
        // The count is read through the first page, yet it sees visits made on later pages, so it
        // is stored outside any single page instance.
        assertEquals(7, new ProductMemberAlert(page).getLaunchCount());
        // Seven visits are not enough to show the join alert.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        page = open(from -> Navigator.openProductPage(from, 1001, null));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Go to member zone", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posts, so the member zone intent has been started before
        // it is read.
        ShadowLooper.idleMainLooper();
        Intent zone = shadowOf(page).getNextStartedActivity();
        assertEquals(MemberZoneFragmentV2.class.getName(), zone.getStringExtra("com.torlanix.extra.targetName"));
        // Accepting the alert resets the visit count to 0.
        assertEquals(0, new ProductMemberAlert(page).getLaunchCount());
    }

    /**
     * EventBus delivers String events to the public onEvent method, and this class records each
     * one in order of delivery.
     */
    public static class Subscriber {
        final List<String> events = new ArrayList<>();

        public void onEvent(String event) {
            events.add(event);
        }
    }
}
