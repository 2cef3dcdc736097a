/*
 * Opens My Coupons after login and checks that it lists the member's coupons with their states. It
 * then opens the in-store use screen for coupon 9003 and checks the barcode number, the coupon's
 * title and the counter instruction. Both screens open from intents that Navigator builds.
 */
package com.torlanix.module.coupon;

import static org.junit.Assert.*;

import android.view.View;

import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.coupon.ui.my.MyCouponActivity;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MyCouponTest extends CouponTestSupport {

    @Test public void myCouponsListTheMembersCouponsAndOfflineUseShowsTheBarcode() {
        login();
        MyCouponActivity mine = open(MyCouponActivity.class, intentOf(Navigator.myCoupon()));
        View screen = mine.getWindow().getDecorView();
        // The in-store coupon's title is awaited as the sign that the list has loaded.
        waitFor(() -> texts(screen).contains("NT$200 off in store"));
        assertTrue(texts(screen).containsAll(Arrays.asList("You have 3 coupons to use", "NT$100 off orders over NT$1000",
                "NT$300 off orders over NT$3000", "Collected")));

        CouponOfflineUseActivity offline = open(CouponOfflineUseActivity.class,
                intentOf(Navigator.couponOfflineUse(9003, "com.torlanix.module.coupon.ui.use.offline.detail")));
        View barcode = offline.getWindow().getDecorView();
        // The barcode number is compared only as the text the screen shows.
        waitFor(() -> texts(barcode).contains("2800005000017"));
        assertTrue(texts(barcode).containsAll(Arrays.asList("NT$200 off in store", "Show this barcode at the counter")));
    }
}
