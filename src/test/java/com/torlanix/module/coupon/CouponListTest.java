/*
 * Drives the coupon list and detail screens under Robolectric against the shop server that the
 * support class reaches, finding rows by their visible text and reading each coupon's remaining
 * quantity back from that server. The first test enters through the home screen's Coupons entry
 * while logged in and collects one coupon. The second starts logged out and expects collecting to
 * open the login screen, with the member's states appearing after a pause and resume. The third
 * does the same from the detail screen.
 */
package com.torlanix.module.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.coupon.ui.detail.DetailActivity;
import com.torlanix.module.coupon.ui.list.CouponListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CouponListTest extends CouponTestSupport {

    /** The row of a coupon in the list (its name's parent). */
    static View row(CouponListActivity list, String name) {
        View nameView = withText(list.getWindow().getDecorView(), name);
        return nameView == null ? null : (View) nameView.getParent();
    }

    @Test public void homeCouponsEntryListsTheCouponsAndCollectingChangesTheirState() {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout entries = home.findViewById(R.id.home_entries);
        withText(entries, "Coupons").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        CouponListActivity list = open(CouponListActivity.class, intent);
        // The cheapest coupon's row appearing is the sign that the list has loaded.
        waitFor(() -> row(list, "NT$30 off anything") != null);

        assertTrue(texts(row(list, "NT$100 off orders over NT$1000")).contains("Collected"));
        assertTrue(texts(row(list, "NT$500 flash coupon")).contains("All collected"));
        assertTrue(texts(row(list, "Welcome gift NT$150")).contains("Not available to you"));
        View cheap = row(list, "NT$30 off anything");
        assertTrue(texts(cheap).contains("Collect now"));
        // The header count is the first visible text because texts walks the tree depth-first in
        // child order.
        assertEquals("You have 3 coupons to use", texts(list.getWindow().getDecorView()).get(0));
        // Coupon 107's quantity is read from the server before collecting, so the drop of exactly
        // one can be checked afterwards.
        int before = remaining(107);

        // The search is scoped to the cheap row, so the click cannot land on another row's collect
        // button.
        withText(cheap, "Collect").performClick();
        waitFor(() -> texts(row(list, "NT$30 off anything")).contains("Collected"));
        assertEquals(before - 1, remaining(107));
        // One collect raises the header count from 3 to 4.
        waitFor(() -> texts(list.getWindow().getDecorView()).get(0).equals("You have 4 coupons to use"));
    }

    @Test public void collectingWhenLoggedOutLeadsToLoginAndBackToTheListWithTheMembersStates() {
        ActivityController<CouponListActivity> controller = Robolectric.buildActivity(CouponListActivity.class,
                intentOf(Navigator.couponList())).setup();
        CouponListActivity list = controller.get();
        waitFor(() -> row(list, "NT$30 off anything") != null);
        // Logged out, the header shows a login prompt instead of a count.
        assertEquals("Log in to collect coupons", texts(list.getWindow().getDecorView()).get(0));
        int before = remaining(107);
        withText(row(list, "NT$30 off anything"), "Collect").performClick();
        // Collecting while logged out starts the login screen instead: a module-scheme URI whose
        // host is the scheme_login string, with coupon 107's quantity left unchanged.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("com.torlanix.scheme.module", next.getData().getScheme());
        assertEquals(list.getString(R.string.scheme_login), next.getData().getHost());
        assertEquals(before, remaining(107));
        // Logged out, even a coupon the member has collected shows "Collect now"; the member's
        // states appear only after login.
        assertTrue(texts(row(list, "NT$100 off orders over NT$1000")).contains("Collect now"));

        loginOnScreen(next);
        // The list is expected to refresh on resume, so pausing and resuming the controller acts
        // as the return from the login screen.
        controller.pause().resume();
        waitFor(() -> texts(row(list, "NT$100 off orders over NT$1000")).contains("Collected"));
    }

    @Test public void collectAfterLoginResumesWhenTheScreenComesBack() {
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
                intentOf(Navigator.couponDetail(109, "arg_from_other"))).setup();
        DetailActivity detail = controller.get();
        // Waits until the detail screen has loaded far enough to show its Collect button.
        waitFor(() -> withText(CouponDetailTest.screen(detail), "Collect") != null);
        withText(CouponDetailTest.screen(detail), "Collect").performClick();
        // The click while logged out starts login; loginOnScreen completes it and asserts that it
        // opens nothing else.
        loginOnScreen(shadowOf(detail).getNextStartedActivity());
        controller.pause().resume();
        // After resume, the pending collect is expected to finish, turning the button into "Use
        // online" and leaving coupon 109 with 4 remaining.
        waitFor(() -> withText(CouponDetailTest.screen(detail), "Use online") != null);
        assertEquals(4, remaining(109));
    }
}
