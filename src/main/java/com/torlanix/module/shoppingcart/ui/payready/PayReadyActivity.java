/*
 * Hosts PayReadyFragment in a single-fragment activity and handles the cart events raised by the
 * fragment's URL handlers. createFragment passes on the URL from the incoming extras.
 * onShowLoading does nothing here, and onReload closes this screen and calls
 * Navigator.openShoppingCart.
 */
package com.torlanix.module.shoppingcart.ui.payready;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlanix.module.base.activity.SingleFragmentActivity;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigator.argument.provider.ShoppingCartPayReadyArgument;
import com.torlanix.module.shoppingcart.listener.CartEventListener;

public class PayReadyActivity extends SingleFragmentActivity implements CartEventListener {

    @Override
    public Fragment createFragment() {
        ShoppingCartPayReadyArgument argument = new ShoppingCartPayReadyArgument(getIntent().getExtras());
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.extra.url", argument.getUrl());
        // False skips the cookie reset in PayReadyFragment.onCreate, which treats a missing flag
        // as true.
        bundle.putBoolean("reinit.cookie.with.adtrack.id", false);
        Fragment fragment = new PayReadyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onShowLoading(String url) {}

    @Override
    public void onReload(String url) {
        finish();
        Navigator.openShoppingCart(this);
    }

}
