/*
 * Public holder of the traced sale page list, kept in a lower-case data field.
 */
package com.torlanix.data.model.trace;

import java.util.List;

/**
 * The member's traced sale pages.
 */
public class TraceSalePageList {
    public List<TraceSalePage> data;
}
