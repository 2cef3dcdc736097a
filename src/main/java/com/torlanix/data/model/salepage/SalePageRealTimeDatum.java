/*
 * Carries one status name string for a sale page, read through its only getter.
 */
package com.torlanix.data.model.salepage;

/**
 * A sale page's status right now (a SalePageStatusDef name).
 */
public class SalePageRealTimeDatum {
    private String StatusDef;

    public String getStatusDef() {
        return StatusDef;
    }
}
