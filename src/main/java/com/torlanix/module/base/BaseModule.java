/*
 * Keeps the application and the default image resource in static fields set by init; a second call
 * to init replaces both values.
 */
package com.torlanix.module.base;

import com.torlanix.TorlaNixApp;

/**
 * The base module's start: the host app and the image shown while a picture loads.
 */
public final class BaseModule {
    private static TorlaNixApp app;
    private static int defaultImageRes;

    private BaseModule() {
    }

    public static void init(TorlaNixApp application, int defaultDrawableRes) {
        app = application;
        defaultImageRes = defaultDrawableRes;
    }
}
