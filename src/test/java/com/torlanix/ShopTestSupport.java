/*
 * Base class for the app's Robolectric tests. One ShopServer per test class is shared through a
 * static field, started before the first test and stopped after the last. waitFor polls a
 * condition while draining the main looper, and login and the subclasses use it to await
 * asynchronous results.
 */
package com.torlanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.stub.ShopServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the stand-in shop for the class, waiting on the main looper, the member's login. */
public abstract class ShopTestSupport {
    protected static ShopServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = new ShopServer().start(0);
    }

    @AfterClass public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds (about five seconds at most), and fails if it never does. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, since waitFor declares no checked
                // exceptions.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition that became true in the last round
        // still passes.
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }

    /** The member logs in as the app does: the shop's third-party login, then the login result step. */
    public static void login() {
        List<Object> done = new ArrayList<>();
        TorlaNixApiClient.loginThirdPartyMember("tp-amy", 7107, "AndroidApp", "Mobile", "App").subscribe(done::add);
        waitFor(() -> !done.isEmpty());
        // Marks the menu provider as logged in only after the login call has emitted.
        TorlaNixApp.getInstance().getMenuProvider().setLoggedIn();
    }

    /** The view under root showing exactly that text, or null. */
    public static View withText(View root, String text) {
        // Depth-first: the root itself first, then its children in order, returning the first
        // exact match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
