/*
 * Checks the coupon picker reached from the cart. The member's cart is fetched first, so the cart
 * store holds one. The picker must split the cart's coupons into usable and unusable groups, each
 * with its reason. Choosing one and confirming must write that coupon's id into the stored cart,
 * mark the cart for recalculation and close the screen.
 */
package com.torlanix.module.coupon;

import static org.junit.Assert.*;

import android.view.View;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseActivity;
import com.torlanix.module.coupon.ui.use.online.itemview.UsableItemView;
import com.torlanix.shoppingcart.ShoppingCartCallback;
import com.torlanix.shoppingcart.ShoppingCartFetcher;
import com.torlanix.shoppingcart.ShoppingCartStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CouponOnlineUseTest extends CouponTestSupport {

    @Test public void cartCouponsSplitIntoUsableAndUnusableAndTheChosenOneIsApplied() {
        login();
        // Gathers what the fetch callback delivers; the test goes on only once at least one cart
        // has arrived.
        List<ShoppingCartV4> carts = new ArrayList<>();
        new ShoppingCartFetcher(new SubscriptionHolder(), null).fetchCart(new ShoppingCartCallback() {
            @Override public void onCartUpdated(ShoppingCartV4 cart) {
                carts.add(cart);
            }
        });
        waitFor(() -> !carts.isEmpty());

        CouponOnlineUseActivity use = open(CouponOnlineUseActivity.class, intentOf(Navigator.couponOnlineUse()));
        View screen = use.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("You have 3 coupons to use"));
        assertTrue(texts(screen).containsAll(Arrays.asList("Coupons you can use", "NT$100", "Don't use a coupon",
                "Coupons you can't use", "NT$300", "Spend NT$3000 to use", "NT$200", "Only in store")));

        // withText finds the amount label, not the clickable item, so the loop climbs parents
        // until it reaches the enclosing UsableItemView; it assumes such an ancestor exists.
        View usable = withText(screen, "NT$100");
        while (!(usable instanceof UsableItemView)) {
            usable = (View) usable.getParent();
        }
        usable.performClick();
        // Selecting a coupon reveals its spending condition, and that text is awaited before
        // Confirm is pressed.
        waitFor(() -> texts(screen).contains("Spend NT$1000 to use"));
        withText(screen, "Confirm").performClick();

        // Confirming stores coupon id 9001 as the cart's selected e-coupon and sets the store's
        // source to Calculate.
        assertEquals(9001, ShoppingCartStore.getInstance().getShoppingCart().getShoppingCartData().getSelectedECouponSlaveId());
        assertEquals(ShoppingCartStore.CartSource.Calculate, ShoppingCartStore.getInstance().getSource());
        assertTrue(use.isFinishing());
    }
}
