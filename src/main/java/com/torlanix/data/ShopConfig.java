/*
 * A set of shop id, server hosts, cipher, logger, app version and flags, fixed at construction
 * through Builder.build. The auth token is the only part that can change. ApiPaths reads
 * websiteDomain from the config passed to its setConfig.
 */
package com.torlanix.data;

import com.torlanix.data.aes.AesCipher;

/**
 * The shop's API set-up: its id, servers, app version and session token.
 */
public class ShopConfig {
    public final int shopId;
    public final String webApiServer;
    public final String appDomainServer;
    public final String api2Server;
    public final String cdnServer;
    public final String ecouponServer;
    public final String websiteDomain;
    public final String trackDomain;
    public final AesCipher aesCipher;
    public final ApiLogger logger;
    public final String appVersion;
    public final boolean enableDataDroidLog;
    public final boolean enableSSL;
    public final boolean overrideHostNameVerify;
    public final boolean locationMemberModule;
    public final boolean debug;
    /**
     * The only field that can change after construction. Every holder of this config sees the
     * token through setAuthToken and getAuthToken.
     */
    private String authToken = "";

    /**
     * Package-private, so instances come only from Builder.build. Each builder field is copied one
     * to one.
     */
    ShopConfig(Builder b) {
        shopId = b.shopId;
        webApiServer = b.webApiServer;
        appDomainServer = b.appDomainServer;
        api2Server = b.api2Server;
        cdnServer = b.cdnServer;
        ecouponServer = b.ecouponServer;
        websiteDomain = b.websiteDomain;
        trackDomain = b.trackDomain;
        aesCipher = b.aesCipher;
        logger = b.logger;
        appVersion = b.appVer;
        enableDataDroidLog = b.enableDataDroidLog;
        enableSSL = b.enableSSL;
        overrideHostNameVerify = b.overrideHostNameVerify;
        locationMemberModule = b.locationMemberModule;
        debug = b.debug;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }
}
