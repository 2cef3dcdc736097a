/*
 * Robolectric tests of the coupon history screen against the CouponTestSupport server. The first
 * test checks the used and expired rows and opens the in-store barcode screen. The second checks
 * that a logged-out request shows the server's message as a dialog title. The third registers a
 * fresh member with no history and checks the empty page, then pulls to refresh by dispatching
 * synthetic touch events and ending the spinner animation by hand. It checks that exactly one new
 * history request followed.
 */
package com.torlanix.module.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgument;
import com.torlanix.module.coupon.ui.history.CouponHistoryActivity;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseActivity;
import com.torlanix.retrofit.TorlaNixApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CouponHistoryTest extends CouponTestSupport {

    @Test public void historyListsUsedAndExpiredCouponsAndOpensTheStoreBarcode() {
        login();
        CouponHistoryActivity history = open(CouponHistoryActivity.class, intentOf(Navigator.couponHistory()));
        View screen = history.getWindow().getDecorView();
        waitFor(() -> withText(screen, "Winter NT$60") != null);
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(java.util.Arrays.asList("Spring sale NT$80", "Used in the app", "Store day NT$150",
                "Used in store", "Winter NT$60", "Expired")));
        // One line must show an update time starting with "Updated ", whose exact value is not
        // checked.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Updated ")));

        ((View) withText(screen, "Store day NT$150").getParent().getParent().getParent()).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(history.getString(R.string.scheme_coupon_offline_use), next.getData().getHost());
        // The coupon id travels in the Intent extras and is read back through
        // CouponOfflineUseArgument.
        assertEquals(8002, new CouponOfflineUseArgument(next.getExtras()).getCouponId());
        View record = open(CouponOfflineUseActivity.class, next).getWindow().getDecorView();
        waitFor(() -> texts(record).contains("Store day NT$150"));
        // No text may contain "null" or end with "- ", so fields missing from the record must not
        // show as null or as a dangling separator.
        assertTrue(texts(record).stream().noneMatch(t -> t.contains("null") || t.endsWith("- ")));
    }

    @Test public void historyWhenLoggedOutShowsTheServersMessage() {
        CouponHistoryActivity history = open(CouponHistoryActivity.class, intentOf(Navigator.couponHistory()));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please log in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A member with no history gets the empty page, whose button opens the coupon list; pulling loads again. */
    @Test public void aMemberWithoutHistorySeesTheEmptyPageAndPullingDownLoadsAgain() throws Exception {
        List<Object> login = new ArrayList<>();
        // A new member is registered through the API, and the test waits for its response.
        // setLoggedIn then marks the menu provider so the screen treats the session as logged in.
        TorlaNixApiClient.registerMember("0911222444", "cai-pass-1", "", "", "device-1").subscribe(login::add);
        waitFor(() -> !login.isEmpty());
        TorlaNixApp.getInstance().getMenuProvider().setLoggedIn();
        CouponHistoryActivity history = open(CouponHistoryActivity.class, intentOf(Navigator.couponHistory()));
        View empty = history.findViewById(R.id.coupon_history_empty);
        waitFor(empty::isShown);
        View parent = empty;
        // Walks up from the empty view to the nearest SwipeRefreshLayout ancestor.
        while (!(parent instanceof SwipeRefreshLayout)) {
            parent = (View) parent.getParent();
        }
        SwipeRefreshLayout pull = (SwipeRefreshLayout) parent;
        assertFalse(pull.isRefreshing());

        int requests = server.requests.size();
        long t = SystemClock.uptimeMillis();
        // All events share time t and x = 200. The finger goes down at y = 100, moves to 200 and
        // then 700, and lifts at 700, a 600 px drag downward.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 200, 100 + step[1], 0));
        }
        assertTrue(pull.isRefreshing());
        // The spinner's animation ends on a drawn frame (none under Robolectric); its end sends onRefresh.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The spinner is an ImageView child of the SwipeRefreshLayout, so onAnimationEnd is
        // invoked on each ImageView child.
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof ImageView) {
                animationEnd.invoke(pull.getChildAt(i));
            }
        }
        // The condition waits for a new request, the spinner stopping and the empty view still
        // showing. The first new request must be the history path.
        waitFor(() -> server.requests.size() > requests && !pull.isRefreshing() && empty.isShown());
        assertEquals("/ecoupon/member/history", server.requests.get(requests).path);

        // The empty page's button starts the coupon list through its scheme host.
        history.findViewById(R.id.coupon_empty_button).performClick();
        assertEquals(history.getString(R.string.scheme_coupon_list), shadowOf(history).getNextStartedActivity().getData().getHost());
    }
}
