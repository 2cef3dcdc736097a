/*
 * Shared helpers for the coupon tests. They build the exact intent that Navigator fires from a
 * home screen and open activities from such intents. They log in through the real login screen by
 * posting a third-party login event, and read a coupon's remaining quantity straight from the shop
 * server over HTTP. They also flatten a view tree's visible texts for assertions. All helpers are
 * static and use the server field and waitFor inherited from ShopTestSupport.
 */
package com.torlanix.module.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.MainActivity;
import com.torlanix.module.base.navigation.IntentNavigator;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.event.ThirdPartyLoginEvent;
import com.torlanix.ShopTestSupport;
import com.torlanix.stub.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The stand-in shop, login as the app does it, screens opened by the intents Navigator sends. */
public abstract class CouponTestSupport extends ShopTestSupport {
    /** Logs in on the login screen the intent opens; it must return to the screen below, opening none. */
    static void loginOnScreen(Intent toLogin) {
        // The login screen is fully set up before the event is posted, so it is running when the
        // event arrives.
        ActivityController<LoginMainActivity> login = Robolectric.buildActivity(LoginMainActivity.class, toLogin).setup();
        EventBus.getDefault().post(new ThirdPartyLoginEvent("tp-amy"));
        waitFor(() -> login.get().isFinishing());
        // Any started activity here would mean the login went somewhere other than back to the
        // screen below.
        org.junit.Assert.assertNull(shadowOf(login.get()).getNextStartedActivity());
        // Takes the finished login screen through the rest of its lifecycle.
        login.pause().stop().destroy();
    }

    /** The intent the app sends for a Navigator target (started from the home screen). */
    static Intent intentOf(IntentNavigator navigator) {
        // A new home screen serves as the starting activity; commit records the intent on its
        // shadow, and the helper takes it from there.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigator.commit(home);
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A coupon's remaining quantity on the stand-in e-coupon server. */
    static int remaining(int couponId) {
        // Each call makes a fresh HTTP request to the e-coupon detail path and reads
        // Data.RemainingQty, so it shows the quantity at that moment.
        try (java.io.InputStream in = new java.net.URL(server.url() + "/ecoupon.shopsite.example/ecoupon/detail?id=" + couponId).openStream()) {
            return ShopServer.GSON.fromJson(new String(in.readAllBytes(), "UTF-8"), com.google.gson.JsonObject.class)
                    .getAsJsonObject("Data").get("RemainingQty").getAsInt();
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the calling test fails instead of
            // needing a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The texts on screen, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden views are skipped because isShown also checks ancestors; buttons and edit texts
        // count, since they are TextViews.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
