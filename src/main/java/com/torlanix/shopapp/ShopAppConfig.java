/*
 * Returns a constant, so every caller of isCrmEnabled gets true.
 */
package com.torlanix.shopapp;

/**
 * The shop app's member settings.
 */
public class ShopAppConfig {

    /** This shop keeps its member levels and cards in the CRM. */
    public static boolean isCrmEnabled() {
        return true;
    }
}
