/*
 * Hosts the reach-quantity fragment. It reads the promotion id from the launch intent's extras
 * through ShoppingCartReachQtyArgument, calling getPromotionId with 0, and passes the result to
 * the fragment factory.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.activity.SingleFragmentActivity;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartReachQtyArgument;

public class ShoppingCartReachQtyActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        ShoppingCartReachQtyArgument argument = new ShoppingCartReachQtyArgument(getIntent().getExtras());
        return ShoppingCartReachQtyFragmentFactory.newInstance(argument.getPromotionId(0));
    }

}
