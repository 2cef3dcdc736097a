/*
 * Robolectric tests of how the app turns URLs, layout-template entries, notifications and redirect
 * intents into screens. Each test starts from a fresh home activity and uses the app's event
 * provider as the router; a parsed Navigable is committed from the home screen and the intent it
 * starts is read from the activity shadow, while startAsAndroid plays a resolved intent through
 * the manifest as the system would. Parsers return null for anything they cannot route, and
 * several tests check exactly those cases.
 */
package com.torlanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.LinearLayout;

import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTargetInfo;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.host.ContentTarget;
import com.torlanix.module.base.navigation.Navigable;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgument;
import com.torlanix.module.hotsale.HotSaleWeeklyFragment;
import com.torlanix.module.shoppingcart.ui.payready.PayReadyFragment;
import com.torlanix.util.NavTargetFactory;
import com.torlanix.web.CustomerServiceFragment;
import com.torlanix.web.TradesOrderDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private MainActivity home;
    /**
     * The app's event provider, used for parseUrl, parseLayoutTemplate and parseNotifyMessage.
     */
    private ContentTarget router;

    @Before public void startHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        router = TorlaNixApp.getInstance().getEventProvider();
    }

    /** The intent that committing the target from the home screen starts (null for no target). */
    private Intent open(Navigable target) {
        if (target == null) {
            return null;
        }
        // Committing from home makes home the starter, so its shadow records the resulting intent;
        // each getNextStartedActivity call consumes one recorded intent.
        target.commit(home);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the activity that the manifest picks for the intent, as Android opens it. */
    public static Activity startAsAndroid(Intent intent) throws Exception {
        // Resolves through the package manager, so the test follows the manifest's intent filters
        // instead of naming a class; an intent nothing resolves would throw here.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
    }

    private static String scheme(Intent intent) {
        // Returns the whole data URI string, not only its scheme part; the assertions compare full
        // module URIs.
        return intent.getDataString();
    }

    private static LayoutTemplateData entry(String type, String id, String property, String link) {
        LayoutTemplateData data = new LayoutTemplateData();
        data.TargetInfo = new LayoutTargetInfo();
        data.TargetInfo.TargetType = type;
        data.TargetInfo.TargetId = id;
        data.TargetInfo.TargetProperty = property;
        data.Link = link;
        return data;
    }

    private static NotifyMessage notice(String type, String field1, String field2) {
        NotifyMessage message = new NotifyMessage();
        message.TargetType = type;
        message.CustomField1 = field1;
        message.CustomField2 = field2;
        return message;
    }

    @Test public void holderShowsAFragmentByNameAndStartsALayoutTarget() {
        Intent redirect = new Intent("com.torlanix.CONTENT_REDIRECT")
                .setClass(home, ContentFragmentHolder.class)
                .putExtra("com.torlanix.extra.targetName", CustomerServiceFragment.class.getName());
        ActivityController<ContentFragmentHolder> holder = Robolectric.buildActivity(ContentFragmentHolder.class, redirect).setup();
        Fragment shown = holder.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof CustomerServiceFragment);
        // The holder adds the shop id 7107 to the fragment's arguments.
        assertEquals(7107, shown.getArguments().getInt("com.torlanix.extra.shopId"));
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) holder.get().findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.action_search));
        // Back on a single redirected fragment finishes the holder.
        holder.get().onBackPressed();
        assertTrue(holder.get().isFinishing());

        Intent layout = new Intent("com.torlanix.LAYOUT_TEMPLATE_TARGET").setClass(home, ContentFragmentHolder.class)
                .putExtra("com.torlanix.extra.layoutTemplateData", entry("Activity", "5", null, null));
        ContentFragmentHolder started = Robolectric.buildActivity(ContentFragmentHolder.class, layout).setup().get();
        Intent next = shadowOf(started).getNextStartedActivity();
        // The holder forwards to the activity detail screen with the id parsed to the int 5, then
        // finishes itself.
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("activityId", 0));
        assertTrue(started.isFinishing());
    }

    @Test public void deepLinksOpenTheirScreens() {
        String site = "https://tw.shopsite.example";
        // Each shop path maps to its own module URI, but only on the shop's site.
        assertEquals("com.torlanix.scheme.module://productpage/", scheme(open(router.parseUrl(site + "/SalePage/Index/123"))));
        assertEquals("com.torlanix.scheme.module://coupondetail/", scheme(open(router.parseUrl(site + "/v2/official/coupon/detail/9"))));
        assertEquals("com.torlanix.scheme.module://couponlist/", scheme(open(router.parseUrl(site + "/ecoupon/list"))));
        assertEquals("com.torlanix.scheme.module://promotionlist/", scheme(open(router.parseUrl(site + "/v2/promotion/list"))));
        // A ref path with 7107, the app's own shop id, opens the home page, whereas the ref path
        // with 42 below is not routed.
        assertEquals("com.torlanix.scheme.module://homepage/", scheme(open(router.parseUrl(site + "/ref/7107"))));
        Intent activity = open(router.parseUrl(site + "/v2/activity/5"));
        assertEquals(ActivityDetailActivity.class.getName(), activity.getComponent().getClassName());
        Intent page = open(router.parseUrl(site + "/question/customerservicecenter"));
        assertEquals("com.torlanix.CONTENT_REDIRECT", page.getAction());
        assertEquals(CustomerServiceFragment.class.getName(), page.getStringExtra("com.torlanix.extra.targetName"));
        assertNull(router.parseUrl(site + "/ref/42"));
        // The same sale page path on another host is not routed.
        assertNull(router.parseUrl("https://other.example/SalePage/Index/123"));
    }

    @Test public void hotSaleLinksOpenTheWeeklyHotSaleInTheHolder() throws Exception {
        for (String path : new String[] {"/hotsaleranking/week", "/hotsale/", "/shop/hotsaleranking/weekly", "/shop/hotsalelist/"}) {
            Activity holder = startAsAndroid(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tw.shopsite.example" + path)));
            // The first activity, which the manifest picks for the web link, starts the holder;
            // that second intent is resolved through the manifest again.
            ContentFragmentHolder shown = (ContentFragmentHolder) startAsAndroid(shadowOf(holder).getNextStartedActivity());
            assertTrue(path, shown.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HotSaleWeeklyFragment);
        }
    }

    @Test public void homeEntriesOpenTheirTargets() {
        // Entries are clicked by index: 0 promotions, 1 coupons, 3 a product page; entries 2 and 4
        // are not exercised here.
        LinearLayout entries = home.findViewById(R.id.home_entries);
        entries.getChildAt(0).performClick();
        assertEquals("com.torlanix.scheme.module://promotionlist/", scheme(shadowOf(home).getNextStartedActivity()));
        entries.getChildAt(1).performClick();
        assertEquals("com.torlanix.scheme.module://couponlist/", scheme(shadowOf(home).getNextStartedActivity()));
        entries.getChildAt(3).performClick();
        // Entry 3's intent carries product page arguments with sale page id 1001.
        assertEquals(1001, new ProductPageArgument(shadowOf(home).getNextStartedActivity().getExtras()).getSalePageId());

        // A Custom entry whose link matches no page falls back to a redirect whose arguments hold
        // the link as a full URL on the shop host.
        Intent custom = open(router.parseLayoutTemplate(entry("Custom", null, null, "/no/such/page"), 0));
        assertEquals("com.torlanix.CONTENT_REDIRECT", custom.getAction());
        assertTrue(custom.getBundleExtra("com.torlanix.extra.targetArguments").getString("com.torlanix.extra.url")
                .endsWith("shop.shopsite.example/no/such/page"));
        assertEquals("com.torlanix.scheme.module://coupondetail/", scheme(open(router.parseLayoutTemplate(entry("Coupon", "9", null, null), 0))));
        // Unknown types and non-numeric ids both give null, so callers must handle having no
        // target.
        assertNull(router.parseLayoutTemplate(entry("NoSuchType", "1", null, null), 0));
        assertNull(router.parseLayoutTemplate(entry("SalePage", "abc", null, null), 0));
    }

    @Test public void notificationsOpenTheirTargetsFromTheHomeScreen() {
        // A notification message attached to the home intent is routed when the home activity is
        // created.
        Intent tap = new Intent(home, MainActivity.class).putExtra(MainActivity.EXTRA_NOTIFY_MESSAGE, notice("SalePage", "ab12", null));
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals("com.torlanix.scheme.module://productpage/", scheme(shadowOf(opened.get()).getNextStartedActivity()));
        // A rotation re-creates the home screen; the notification's target is not opened again.
        opened.recreate();
        assertNull(shadowOf(opened.get()).getNextStartedActivity());

        // Here the SalePage id abc gives null, while ab12 above opened the product page.
        assertNull(router.parseNotifyMessage(notice("SalePage", "abc", null)));
        // The comma-separated CustomField1 supplies memberId, orderOid and couponId, in that
        // order, to the order page's URL.
        Intent order = open(router.parseNotifyMessage(notice("TradesOrderDetail", "m,o,c", null)));
        assertEquals(TradesOrderDetailFragment.class.getName(), order.getStringExtra("com.torlanix.extra.targetName"));
        assertTrue(order.getBundleExtra("com.torlanix.extra.targetArguments").getString("com.torlanix.extra.url")
                .endsWith("memberId=m&orderOid=o&couponId=c"));
        assertEquals("com.torlanix.scheme.module://mycoupon/", scheme(open(router.parseNotifyMessage(notice("MyCouponList", null, null)))));
        Intent shopHome = open(router.parseNotifyMessage(notice("ShopHome", null, null)));
        assertTrue(shopHome.getBooleanExtra("com.torlanix.extra.fromNotification", false));
        assertNull(router.parseNotifyMessage(notice("Invoice", "a,b", null)));
        ShadowLooper.idleMainLooper();
    }

    @Test public void thePayFinishPageKeepsTheBackPressAndAsksBeforeLeaving() {
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url", "http://127.0.0.1/tw.shopsite.example/Pay/Finish?TradesOrderCode=T1");
        args.putBoolean("reinit.cookie.with.adtrack.id", false);
        // Opens the pay page on a finish URL with order code T1.
        NavTargetFactory.startFragment(home, PayReadyFragment.class, args);
        ContentFragmentHolder holder = Robolectric.buildActivity(ContentFragmentHolder.class, shadowOf(home).getNextStartedActivity()).setup().get();
        holder.onBackPressed();
        // Back does not finish the holder; a confirmation dialog appears instead.
        assertFalse(holder.isFinishing());
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming leaves for the home activity with FLAG_ACTIVITY_CLEAR_TOP set, checked by
        // masking the flags.
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(holder).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
