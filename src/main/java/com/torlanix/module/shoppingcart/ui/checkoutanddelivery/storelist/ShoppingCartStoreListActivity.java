/*
 * Hosts the pickup store list screen by handing a new StoreListFragment to the single-fragment
 * activity base.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.activity.SingleFragmentActivity;

public class ShoppingCartStoreListActivity extends SingleFragmentActivity {
    @Override
    public Fragment createFragment() {
        return new StoreListFragment();
    }
}
