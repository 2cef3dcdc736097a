package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

/**
 * Each presenter calls one of these after a successful load.
 */
public interface BuyExtraCallback {
    /**
     * This will be called when the valid buy extra sale page is loaded.
     */
    void onShowBuyExtra();

    /**
     * This will be called when the valid threshold buy extra sale page is loaded.
     */
    void onHideBuyExtra();
}
