/*
 * Holds the promotion detail answer: a return code, a message and the PromotionV2Data payload,
 * each read through a getter with no setter.
 */
package com.torlanix.data.model.promotion.v2;

/**
 * The answer of the promotion detail call.
 */
public class PromotionV2Detail {
    private String ReturnCode;
    private String Message;
    private PromotionV2Data Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    public PromotionV2Data getData() {
        return Data;
    }
}
