/*
 * Public holder of a traced sale page's id and title, with no behaviour.
 */
package com.torlanix.data.model.trace;

/**
 * A sale page the member traces.
 */
public class TraceSalePage {
    public int SalePageId;
    public String Title;
}
