/*
 * init hands a new AppComponent to setInstance; callers of AppComponent.getInstance, such as
 * AddShoppingCartButton, need it to have run.
 */
package com.torlanix.startup;

import com.torlanix.module.base.inject.component.AppComponent;

/**
 * Creates the application component at start, before anything is injected.
 */
public final class ComponentInitializer {
    private ComponentInitializer() {
    }

    public static void init() {
        AppComponent.setInstance(new AppComponent());
    }
}
