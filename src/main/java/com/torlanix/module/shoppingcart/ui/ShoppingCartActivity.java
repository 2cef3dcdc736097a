/*
 * Hosts the cart screen. On a fresh start it requests the cart and the shipping methods together;
 * once both callbacks have returned, it hides the progress bar and places a check-sale-page
 * fragment built from the cart. The cart JSON held by ShoppingCartStore is written to, and read
 * back from, the instance-state bundle under one fixed key. onReload repeats both requests,
 * onShowLoading swaps in a fragment built with the true flag, and back presses go first to a
 * fragment that implements BackPressHandler.
 */
package com.torlanix.module.shoppingcart.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.backpress.BackPressHandler;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.listener.ShippingCallback;
import com.torlanix.shoppingcart.ShoppingCartCallback;
import com.torlanix.shoppingcart.ShoppingCartStore;

public class ShoppingCartActivity extends ShoppingCartBaseActivity {

    private ProgressBar progressBar;

    // Data
    private ShoppingCartV4 cartData;
    private ShopShipping shippingData;

    /**
     * Each flag is cleared when its request starts and set by its callback, so content appears
     * only after both have answered, in either order. A shipping error still calls back with null,
     * which sets the flag while shippingData stays null.
     */
    private boolean cartLoaded = false;
    private boolean shippingLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingcart_main_activity);
        progressBar = (ProgressBar) findViewById(R.id.shoppingcart_progressbar);
        initToolbar();
        // On recreation nothing is fetched, and cartData and shippingData stay null. Only the
        // stored cart JSON is put back, falling back to the store's current JSON if the key is
        // absent.
        if (savedInstanceState == null) {
            progressBar.setVisibility(View.VISIBLE);
            loadCart();
            loadShipping();
        } else {
            ShoppingCartStore.getInstance().setJson(savedInstanceState.getString("com.torlanix.shoppingcart.default.data",
                    ShoppingCartStore.getInstance().getJson()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate and onRestoreInstanceState.
        outState.putString("com.torlanix.shoppingcart.default.data", ShoppingCartStore.getInstance().getJson());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ShoppingCartStore.getInstance().setJson(savedInstanceState.getString("com.torlanix.shoppingcart.default.data",
                ShoppingCartStore.getInstance().getJson()));
    }

    private void loadCart() {
        cartLoaded = false;
        this.fetchCart(new ShoppingCartCallback() {
            @Override
            public void onCartUpdated(ShoppingCartV4 cart) {
                cartLoaded = true;
                cartData = cart;
                showContentIfReady();
            }
        });
    }

    private void loadShipping() {
        shippingLoaded = false;
        fetchShipping(new ShippingCallback() {
            @Override
            public void onShippingLoaded(ShopShipping shipping) {
                shippingLoaded = true;
                shippingData = shipping;
                showContentIfReady();
            }
        });
    }

    /**
     * Commits a new fragment on every call made while both flags are true, replacing whatever is
     * in the content frame.
     */
    private void showContentIfReady() {
        if (cartLoaded && shippingLoaded) {
            progressBar.setVisibility(View.GONE);
            FragmentNavigator.create()
                    .setFragment(ShoppingCartCheckSalePageFragment.newInstance(cartData, false))
                    .setContainerId(R.id.shoppingcart_content_frame)
                    .commit(this);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.activity_main_toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            this.setActionBarTitle(this.getString(AppResources.AppStringRes.actionbar_title_cart));
            this.initToolbar(toolbar);

            toolbar.setNavigationIcon(ImageTintHelper.tintDrawable(getResources().getDrawable(AppResources.AppDrawableRes
                    .btn_navi_back), ThemeColors.getNavigationIconColor(), ThemeColors.getNavigationIconColor()));

        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that handles the press and returns true consumes it; otherwise the activity's
        // default back behaviour runs.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.shoppingcart_content_frame);
        if (currentFragment == null || !(currentFragment instanceof BackPressHandler)
                || !((BackPressHandler) currentFragment).handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onShowLoading(String message) {
        FragmentNavigator.create()
                .setFragment(ShoppingCartCheckSalePageFragment.newInstance(cartData, true))
                .setContainerId(R.id.shoppingcart_content_frame)
                .commit(this);
    }

    @Override
    public void onReload(String message) {
        loadCart();
        loadShipping();
    }

    /**
     * Null before the shipping response arrives and after a failed request.
     */
    public ShopShipping getShippingData() {
        return shippingData;
    }
}
