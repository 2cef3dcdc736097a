package com.torlanix.shoppingcart;

/**
 * A cart row of a problem list (sold out, unmapped, under threshold): its type and top gap are
 * stored as type and index.
 */
public interface CartListItem extends CartItem2 {
    @Override
    default int getViewType() {
        return getType();
    }

    @Override
    default int getType() {
        return getViewType();
    }

    default int getIndex() {
        return 0;
    }

    @Override
    default int getSize() {
        return getIndex();
    }

    /** The key the delete call sends for this row. */
    default int getItemKey() {
        return getAppId();
    }

    int getAppId();
}
