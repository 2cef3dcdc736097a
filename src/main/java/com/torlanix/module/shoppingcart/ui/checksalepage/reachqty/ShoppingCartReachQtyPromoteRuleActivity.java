/*
 * Hosts the rule page. It unwraps the launch intent's extras through
 * ShoppingCartReachQtyPromoteRuleArgument, takes the PromotionDetail parcelable stored under a
 * fixed key in the real argument bundle, and hands it to the fragment factory. That key must match
 * the one the launcher uses when it writes the bundle.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.support.v4.app.Fragment;

import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.base.activity.SingleFragmentActivity;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartReachQtyPromoteRuleArgument;

public class ShoppingCartReachQtyPromoteRuleActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        ShoppingCartReachQtyPromoteRuleArgument argument = new ShoppingCartReachQtyPromoteRuleArgument(getIntent().getExtras());
        PromotionDetail detail = argument.getRealArgument().getParcelable("com.torlanix.shoppingcart.reachqty.promote.detail");
        return ShoppingCartReachQtyPromoteRuleFragmentFactory.newInstance(detail);
    }

}
