package com.torlanix.analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.stub.ShopServer;
import com.torlanix.util.NavTargetFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static ShopServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = new ShopServer().start(0);
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    /** Opens the member zone the way the app does (its screen view is sent when it is created). */
    private static void openMemberZone(MainActivity home) {
        NavTargetFactory.memberZone().commit(home);
        Intent holder = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(ContentFragmentHolder.class, holder).setup();
    }

    private static Map<String, String> lastGaHit() {
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits();
        return hits.get(hits.size() - 1);
    }

    /** The track server's hits (one request each), waiting up to 5 s for the count to reach n. */
    private static List<ShopServer.Request> trackHits(int atLeast) throws InterruptedException {
        List<ShopServer.Request> hits = new java.util.ArrayList<>();
        for (int i = 0; i < 100 && hits.size() < atLeast; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            hits.clear();
            synchronized (server.requests) {
                for (ShopServer.Request r : server.requests) {
                    if (r.host.equals("track.shoptrack.example")) {
                        hits.add(r);
                    }
                }
            }
        }
        return hits;
    }

    @Test public void screenViewCarriesTheCampaignOfTheOpeningLinkAndTheUserDimensions() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://tw.shopsite.example/v2/official/?utm_campaign=spring&utm_source=mail&utm_medium=email"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        openMemberZone(home);

        Map<String, String> hit = lastGaHit();
        assertEquals("screenview", hit.get("&t"));
        assertEquals("Member Zone", hit.get("&cd"));
        assertEquals("spring", hit.get("&cn"));
        assertEquals("mail", hit.get("&cs"));
        assertEquals("email", hit.get("&cm"));
        assertEquals("GUID", hit.get("&cd2"));
        assertEquals("0", hit.get("&cd3"));
        assertEquals("//GUID//0", hit.get("&cd4"));
        assertNull(hit.get("&uid"));
    }

    @Test public void trackServerHitCarriesTheScreenAndItsFields() throws Exception {
        int before = trackHits(0).size();
        long start = System.currentTimeMillis();
        openMemberZone(Robolectric.buildActivity(MainActivity.class).setup().get());

        List<ShopServer.Request> hits = trackHits(before + 1);
        Map<String, String> hit = hits.get(hits.size() - 1).params;
        assertEquals("screenview", hit.get("t"));
        assertEquals("Member Zone", hit.get("cd"));
        assertEquals("UA-7107-1", hit.get("tid"));
        assertEquals(new com.torlanix.UserIdProvider().getGuid(), hit.get("cid"));
        long ht = Long.parseLong(hit.get("ht"));
        assertTrue(ht >= start && ht <= System.currentTimeMillis());
        assertFalse(hit.containsKey("uid"));
    }
}
