/*
 * Keeps only the return code of the answer; any other content is not held here.
 */
package com.torlanix.data.model.salepagev2info;

/**
 * The shop's answer to the sale page's additional-info request.
 */
public class SalePageAdditionalInfo {
    private String ReturnCode;

    public String getReturnCode() {
        return ReturnCode;
    }
}
