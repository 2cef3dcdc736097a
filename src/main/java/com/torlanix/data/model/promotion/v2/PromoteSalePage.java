/*
 * Read-only reply wrapper with a code, a message and Data, whose SalePageList holds the
 * promotion's sale pages.
 */
package com.torlanix.data.model.promotion.v2;

import java.util.List;

/**
 * The answer of the promotion sale page list call.
 */
public class PromoteSalePage {
    private String ReturnCode;
    private String Message;
    private Data Data;

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    public Data getData() {
        return Data;
    }

    /**
     * Static nested so Gson can build it; SalePageList is null when the reply lacks it.
     */
    public static class Data {
        private List<PromoteSalePageList> SalePageList;

        public List<PromoteSalePageList> getSalePageList() {
            return SalePageList;
        }
    }
}
