/*
 * Holds fixed build switches, the API cipher's key, IV and salt, and the map of built-in location
 * modules as static constants.
 */
package com.torlanix;

import java.util.Collections;
import java.util.Map;

/**
 * Build-time constants of the app.
 */
public final class AppBuildConfig {
    /**
     * These are compile-time constants, so javac copies their values into the classes that read
     * them and drops code guarded by if (DEBUG). Changing one needs those classes recompiled.
     */
    public static final boolean DEBUG = false;

    /** The API cipher's parameters (the stand-in server uses the same). */
    public static final String AES_KEY = "torlanix-shop-key-7107-00000000";
    public static final String AES_IV = "torlanix-iv-7107";
    public static final String AES_SALT = "torlanix-salt-7107";

    public static final boolean ENABLE_DATA_DROID_LOG = false;
    public static final boolean SSL_DISABLED = false;
    public static final boolean OVERRIDE_HOST_VERIFY = false;
    /** A brand app shows the brand's shop logo on the login toolbar. */
    public static final boolean isBrandApp = false;

    /** Location member modules built into the app, by name. */
    public static final Map<String, Boolean> LOCATION_MEMBER_MODULES = Collections.emptyMap();

    /**
     * Private, so nothing creates an instance. LOCATION_MEMBER_MODULES is an empty immutable map:
     * get returns null for every name and put throws UnsupportedOperationException.
     */
    private AppBuildConfig() {
    }
}
