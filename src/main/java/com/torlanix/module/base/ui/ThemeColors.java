/*
 * Resolves the theme's colours from resources through AppComponent's application context, so every
 * method needs the component to be set and injected first. Only three colour resources back all
 * the getters: theme_primary, theme_accent and theme_navigation_icon, so several getters return
 * the same value.
 */
package com.torlanix.module.base.ui;

import android.support.v4.content.ContextCompat;

import com.torlanix.module.base.R;
import com.torlanix.module.base.inject.component.AppComponent;

/**
 * The shop theme's colours.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static int getActionBarColor() {
        // Uses the same resource as getPrimaryColor, getNavigationBarColor and getThemeColor.
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_primary);
    }

    public static int getPrimaryColor() {
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_primary);
    }

    public static int getAccentColor() {
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_accent);
    }

    public static int getNavigationIconColor() {
        // Also returned by getNavigationTitleColor, getActionBarItemColor and
        // getActionBarIconColor.
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_navigation_icon);
    }

    public static int getNavigationBarColor() {
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_primary);
    }

    public static int getNavigationTitleColor() {
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_navigation_icon);
    }

    public static int getThemeColor() {
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_primary);
    }

    public static int getActionBarItemColor() {
        // Delegates, so it follows any change made to getNavigationIconColor.
        return getNavigationIconColor();
    }

    public static int getActionBarIconColor() {
        return getNavigationIconColor();
    }

    public static int getZoomButtonColor() {
        // Uses the same resource as getAccentColor.
        return ContextCompat.getColor(AppComponent.getInstance().getContext(), R.color.theme_accent);
    }
}
