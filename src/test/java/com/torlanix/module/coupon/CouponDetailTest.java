/*
 * Robolectric tests of the coupon detail screen, run against the test server from
 * CouponTestSupport. Each test opens screens from Navigator intents, waits until a text appears,
 * and clicks views found by their text. It then checks the server-side remaining count or the next
 * started Intent. The last test keeps the list and the detail open together, so a collect made in
 * the detail must update the already shown list row.
 */
package com.torlanix.module.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torlanix.R;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.coupon.ui.detail.DetailActivity;
import com.torlanix.module.coupon.ui.list.CouponListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 400dp by 3000dp screen lets long pages lay out fully, so views further down can be found by
 * text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CouponDetailTest extends CouponTestSupport {

    /**
     * The decor view covers the whole window, toolbar included, so text searches see everything
     * shown.
     */
    static View screen(DetailActivity detail) {
        return detail.getWindow().getDecorView();
    }

    @Test public void detailShowsTheCouponAndCollectsIt() {
        login();
        DetailActivity detail = open(DetailActivity.class, intentOf(Navigator.couponDetail(107, "arg_from_other")));
        waitFor(() -> withText(screen(detail), "Collect") != null);
        assertTrue(texts(screen(detail)).containsAll(java.util.Arrays.asList("NT$30 off anything", "NT$30 off", "No minimum.")));
        // remaining reads the server-side count. One collect lowers it by exactly one, and the
        // button then reads "Use online".
        int before = remaining(107);

        withText(screen(detail), "Collect").performClick();
        waitFor(() -> withText(screen(detail), "Use online") != null);
        assertEquals(before - 1, remaining(107));
        withText(screen(detail), "Use online").performClick();
        // The started Intent's URI host must equal the online-use scheme string.
        assertEquals(detail.getString(R.string.scheme_coupon_online_use), shadowOf(detail).getNextStartedActivity().getData().getHost());
    }

    @Test public void actionsAreHiddenForBrandCouponsAndFromTheCart() {
        login();
        // Coupon 108 is a brand coupon, and 101 is opened with the cart as its source. Both must
        // hide the action bar.
        DetailActivity brand = open(DetailActivity.class, intentOf(Navigator.couponDetail(108, "arg_from_other")));
        waitFor(() -> withText(screen(brand), "Brand week NT$80") != null);
        assertEquals(View.GONE, brand.findViewById(com.torlanix.module.coupon.R.id.coupon_detail_actions).getVisibility());

        DetailActivity fromCart = open(DetailActivity.class, intentOf(Navigator.couponDetail(101, "arg_from_shopping_cart")));
        waitFor(() -> withText(screen(fromCart), "NT$100 off orders over NT$1000") != null);
        assertEquals(View.GONE, fromCart.findViewById(com.torlanix.module.coupon.R.id.coupon_detail_actions).getVisibility());
    }

    @Test public void collectingInTheDetailChangesTheOpenList() {
        login();
        CouponListActivity list = open(CouponListActivity.class, intentOf(Navigator.couponList()));
        waitFor(() -> CouponListTest.row(list, "NT$20 off anything") != null);
        CouponListTest.row(list, "NT$20 off anything").performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The list starts the detail. The test builds it from the recorded Intent so both screens
        // stay alive together.
        DetailActivity detail = open(DetailActivity.class, toDetail);
        waitFor(() -> withText(screen(detail), "Collect") != null);

        withText(screen(detail), "Collect").performClick();
        waitFor(() -> texts(CouponListTest.row(list, "NT$20 off anything")).contains("Collected"));
    }
}
