/*
 * Robolectric tests of the member zone screen, run against the test server and login that
 * ShopTestSupport provides. Each test opens a screen through the routing helpers, builds it from
 * the Intent Robolectric recorded, and waits for a visible sign that it finished loading. The
 * view-walking helpers then collect visible texts or WebViews from the tree so the results can be
 * checked. The offline test compares the server's request count before and after a reload with no
 * network, which shows the second load came from the cache.
 */
package com.torlanix.memberzone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.memberzone.v2.cache2.MemberZoneDataSaver;
import com.torlanix.ShopTestSupport;
import com.torlanix.util.NavTargetFactory;
import com.torlanix.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MemberZoneTest extends ShopTestSupport {
    /**
     * Polls at most 200 times. Each round sleeps 30 ms of real time so background threads can
     * progress, then advances the main looper's clock by 100 ms. That gives about 6 s of real time
     * and 20 s of looper time at most, and the final assert fails the test if the condition never
     * held.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Walks depth-first in child order. Visibility is checked only on the TextView itself and not
     * on its parent groups, so a VISIBLE TextView inside a hidden group is still collected.
     */
    static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Amy logged in through the app's login call, then the member zone as routing opens it. */
    ActivityController<ContentFragmentHolder> openMemberZone() throws Exception {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records activity starts instead of running them, so the recorded Intent is
        // taken from MainActivity and used to build the screen the routing asked for.
        NavTargetFactory.openMemberZone(home);
        return Robolectric.buildActivity(ContentFragmentHolder.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    List<String> rowsWhenLoaded(ContentFragmentHolder screen) throws InterruptedException {
        // The progress bar turning GONE is the sign that loading ended, so rows are read only
        // after that.
        idleUntil(() -> screen.findViewById(R.id.memberzone_progressbar).getVisibility() == View.GONE);
        List<String> texts = new ArrayList<>();
        texts(screen.findViewById(R.id.memberzone_recyclerview), texts);
        return texts;
    }

    @Test public void memberZoneShowsTheServerDataAndTheCacheOffline() throws Exception {
        ActivityController<ContentFragmentHolder> controller = openMemberZone();
        List<String> online = rowsWhenLoaded(controller.get());
        assertTrue(online.toString(), online.contains("Amy Lin") && online.contains("Gold"));
        assertTrue(new MemberZoneDataSaver().isAllDataSaved());

        // The request count is recorded first. With no active network, the pause and resume reload
        // must give the same rows without a new request, which shows the rows came from the
        // MemberZoneDataSaver copy.
        int requests = server.requests.size();
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(online, rowsWhenLoaded(controller.get()));
        assertEquals(requests, server.requests.size());
    }

    @Test public void logoutFromTheMenuClearsTheSessionAndTheOfflineCopy() throws Exception {
        ActivityController<ContentFragmentHolder> controller = openMemberZone();
        rowsWhenLoaded(controller.get());
        // Feature id 0 is the options panel. Logout first asks for confirmation, so the positive
        // button of the newest AlertDialog must be clicked before anything changes.
        controller.get().onMenuItemSelected(0, new RoboMenuItem(R.id.action_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the session, cookie and cache are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(TorlaNixApp.getInstance().getMenuProvider().isLoggedIn());
        assertEquals("", SessionUtil.getCookie(controller.get()));
        assertFalse(new MemberZoneDataSaver().isAllDataSaved());
        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.torlanix.scheme.module://homepage/", main.getDataString());
    }

    @Test public void levelDescriptionShowsTheLevelText() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tier is built from JSON that holds only LevelDesc, and that HTML must reach the
        // WebView unchanged through loadDataWithBaseURL.
        CrmMemberTier gold = ApiPaths.gson.fromJson("{\"LevelDesc\":\"<p>Gold: 5% back</p>\"}", CrmMemberTier.class);
        NavTargetFactory.openLevelDescription(home, gold, null);
        ContentFragmentHolder screen = Robolectric.buildActivity(ContentFragmentHolder.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        List<WebView> pages = new ArrayList<>();
        // Polls until a WebView appears. Because pages is kept across polls, its first entry is
        // the first WebView found.
        idleUntil(() -> findWebView(screen.getWindow().getDecorView(), pages));
        assertEquals("<p>Gold: 5% back</p>", shadowOf(pages.get(0)).getLastLoadDataWithBaseURL().data);
        assertEquals(screen.getString(R.string.member_level_detail_desc_title), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Keeps walking after a match, so every WebView in the tree is added. The result also counts
     * entries from earlier calls.
     */
    static boolean findWebView(View view, List<WebView> into) {
        if (view instanceof WebView) {
            into.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWebView(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return !into.isEmpty();
    }
}
