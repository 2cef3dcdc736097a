/*
 * Answers fixed shop settings from static methods that return literals: the theme name, the
 * alternate host, the API and app keys, the info-module setting names and the feature switches.
 * The single instance exists so these settings can be handed on as a Config.
 */
package com.torlanix;

import com.torlanix.theme.ThemeConstants;

/**
 * The shop's app settings: theme, hosts, keys and the features this shop has.
 */
public class AppConfig implements Config {
    /**
     * Built when the class loads, so getInstance always returns the same non-null object without
     * locking.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static String getThemeName() {
        return ThemeConstants.DEFAULT;
    }

    /**
     * True for this shop, because getAltHost returns a fixed non-empty name. Only an empty string
     * there would make it false.
     */
    public static boolean hasAltHost() {
        return !getAltHost().isEmpty();
    }

    public static String getAltHost() {
        return "www.shopsite.example";
    }

    /** Display settings of the info modules, handed to their screens. */
    public static String getArticleSetting() {
        return "article";
    }

    public static String getVideoSetting() {
        return "video";
    }

    public static String getAlbumSetting() {
        return "album";
    }

    public static String getApiKey() {
        return "torlanix-api-7107";
    }

    public static String getAppKey() {
        return "torlanix-app-7107";
    }

    /** Location offers (O2O geofences). */
    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isVipEnabled() {
        return true;
    }

    public static boolean isVipMemberEnabled() {
        return true;
    }

    public static boolean isLocationVipEnabled() {
        return false;
    }

    public static boolean isRewardPointEnabled() {
        return true;
    }

    public static boolean isPresentStatusEnabled() {
        return true;
    }
}
