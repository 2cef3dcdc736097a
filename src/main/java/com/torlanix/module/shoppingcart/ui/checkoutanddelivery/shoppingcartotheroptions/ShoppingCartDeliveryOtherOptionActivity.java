/*
 * Hosts DeliveryOtherOptionFragment as its single fragment. It reads the shipping group position
 * from the launching intent's extras through ShoppingCartDeliveryOtherOptionArgument and passes it
 * to newInstance.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.activity.SingleFragmentActivity;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartDeliveryOtherOptionArgument;

public class ShoppingCartDeliveryOtherOptionActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        ShoppingCartDeliveryOtherOptionArgument args = new ShoppingCartDeliveryOtherOptionArgument(getIntent().getExtras());
        return DeliveryOtherOptionFragment.newInstance(args.getPosition());
    }

}
