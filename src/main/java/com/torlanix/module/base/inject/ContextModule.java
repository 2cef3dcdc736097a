/*
 * Stores the application context rather than the one passed in, so holding this module does not
 * keep an activity alive.
 */
package com.torlanix.module.base.inject;

import android.content.Context;

/**
 * Provides the application context to a module's component.
 */
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context provideContext() {
        return context;
    }
}
