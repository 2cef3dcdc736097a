/*
 * Process-wide holder reached through the static getInstance, which returns null until setInstance
 * runs. inject must come next: until the application is bound, getContext returns null and
 * getResources fails. Shop data comes from TorlaNixApp's static getShopData, not from this object.
 */
package com.torlanix.module.base.inject.component;

import android.content.Context;
import android.content.res.Resources;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.ShopConfig;

/**
 * The application's component: the app context, resources, shop data and page settings that the
 * modules read. Created at start by ComponentInitializer, bound to the app by inject.
 */
public class AppComponent {
    private static AppComponent instance;

    /**
     * Created once with the component and shared by every caller.
     */
    private final PageConfig pageConfig = new PageConfig();
    private TorlaNixApp application;

    public static AppComponent getInstance() {
        return instance;
    }

    public static void setInstance(AppComponent component) {
        instance = component;
    }

    public void inject(TorlaNixApp app) {
        application = app;
    }

    public Context getContext() {
        return application;
    }

    public Resources getResources() {
        return application.getResources();
    }

    public ShopConfig getShopInfo() {
        return TorlaNixApp.getShopData();
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    /** Whether the shop's member pages are native screens or its web pages. */
    public static class PageConfig {
        public boolean isNativePage() {
            // Always false, so callers that check it take the web-page path.
            return false;
        }
    }
}
