/*
 * Interface that gives the traced items as a list of unspecified type.
 */
package com.torlanix.module.base.provider;

import java.util.List;

/**
 * The sale pages the member traces (favourites).
 */
public interface ItemTraceList {
    List<?> getItems();
}
