/*
 * Keeps the application context instead of the caller's, so holding this object does not keep an
 * activity alive.
 */
package com.torlanix.module.base.storage;

import android.content.Context;

/**
 * Where the add-to-cart flow keeps the app's cart state (the badge count).
 */
public class CartStorage {
    private final Context context;

    public CartStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
