/*
 * Keeps only a return code and message from the answer, read through getters with no setters.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * The shop's shipping settings (Gson model).
 */
public class ShopShipping {
    private String ReturnCode;
    private String Message;

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }
}
