/*
 * Static getters return fixed host names and the app id. getWebsiteDomain and getMainHost give the
 * same host.
 */
package com.torlanix;

/**
 * The shop's web hosts.
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getAppDomain() {
        return "app.shopsite.example";
    }

    public static String getWebsiteDomain() {
        return "tw.shopsite.example";
    }

    public static String getMainHost() {
        return "tw.shopsite.example";
    }

    public static String getBackupHost() {
        return "shop.shopsite.example";
    }

    public static String getAppId() {
        return "com.torlanix";
    }
}
