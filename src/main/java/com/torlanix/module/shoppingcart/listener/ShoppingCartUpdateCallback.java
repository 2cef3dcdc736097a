/*
 * One method, which is handed the ReturnCode of the quantity update.
 */
package com.torlanix.module.shoppingcart.listener;

import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * Gets the server's answer to a quantity change.
 */
public interface ShoppingCartUpdateCallback {
    void onUpdated(ReturnCode returnCode);
}
