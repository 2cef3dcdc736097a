/*
 * Fluent builder that hands back the shared AppComponent after injecting the stored application
 * into it, so application must be called before build.
 */
package com.torlanix.di.component;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.inject.component.AppComponent;

/**
 * Builds the application component for the app.
 */
public final class AppComponentBuilder {
    private TorlaNixApp application;

    private AppComponentBuilder() {
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public AppComponentBuilder application(TorlaNixApp app) {
        application = app;
        return this;
    }

    /**
     * Each build fetches the same shared instance and injects into it again.
     */
    public AppComponent build() {
        AppComponent component = AppComponent.getInstance();
        component.inject(application);
        return component;
    }
}
