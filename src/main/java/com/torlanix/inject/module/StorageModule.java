/*
 * Opens a named preferences file in the Context given at construction.
 */
package com.torlanix.inject.module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides the preferences file a module keeps its state in.
 */
public class StorageModule {
    private final Context context;

    public StorageModule(Context context) {
        this.context = context;
    }

    /**
     * MODE_PRIVATE limits the file to this app; one name maps to one file.
     */
    public SharedPreferences providePreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
