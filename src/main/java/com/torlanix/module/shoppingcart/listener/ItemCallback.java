/*
 * Declares a single callback that reports a selected SKU by its local id.
 */
package com.torlanix.module.shoppingcart.listener;

public interface ItemCallback {
    void onItemSelected(String skuLocalId);
}
