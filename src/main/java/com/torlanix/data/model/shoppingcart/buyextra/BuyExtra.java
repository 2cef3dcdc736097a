/*
 * Wraps the buy-extra answer: a return code, a message and a BuyExtraData payload, read through
 * getters with no setters.
 */
package com.torlanix.data.model.shoppingcart.buyextra;

/**
 * The answer of a buy-extra request (Gson model).
 */
public class BuyExtra {
    private String ReturnCode;
    private String Message;
    private BuyExtraData Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    public BuyExtraData getData() {
        return Data;
    }
}
