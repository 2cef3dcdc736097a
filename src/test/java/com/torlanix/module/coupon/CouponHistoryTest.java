package com.torlanix.module.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torlanix.R;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgument;
import com.torlanix.module.coupon.ui.history.CouponHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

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
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Updated ")));

        ((View) withText(screen, "Store day NT$150").getParent().getParent().getParent()).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(history.getString(R.string.scheme_coupon_offline_use), next.getData().getHost());
        assertEquals(8002, new CouponOfflineUseArgument(next.getExtras()).getCouponId());
    }

    @Test public void historyWhenLoggedOutShowsTheServersMessage() {
        CouponHistoryActivity history = open(CouponHistoryActivity.class, intentOf(Navigator.couponHistory()));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please log in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
