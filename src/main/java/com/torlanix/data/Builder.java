/*
 * Fluent builder for ShopConfig: each setter stores one value in a package-private field and
 * returns this, and build copies all fields into a new ShopConfig. Only shopId is required. Unset
 * hosts and objects stay null and flags stay false, except enableSSL.
 */
package com.torlanix.data;

import com.torlanix.data.aes.AesCipher;

/**
 * Builds a ShopConfig.
 */
public class Builder {
    final int shopId;
    String webApiServer;
    String appDomainServer;
    String api2Server;
    String cdnServer;
    String ecouponServer;
    String websiteDomain;
    String trackDomain;
    AesCipher aesCipher;
    ApiLogger logger;
    String appVer;
    boolean enableDataDroidLog;
    /**
     * The one flag that starts true; pass false to turn it off.
     */
    boolean enableSSL = true;
    boolean overrideHostNameVerify;
    boolean locationMemberModule;
    boolean debug;

    public Builder(int shopId) {
        // Fixed here; no setter changes it.
        this.shopId = shopId;
    }

    public Builder webApiServer(String host) {
        webApiServer = host;
        return this;
    }

    public Builder appDomainServer(String host) {
        appDomainServer = host;
        return this;
    }

    public Builder api2Server(String host) {
        api2Server = host;
        return this;
    }

    public Builder cdnServer(String host) {
        cdnServer = host;
        return this;
    }

    public Builder ecouponServer(String host) {
        ecouponServer = host;
        return this;
    }

    public Builder websiteDomain(String host) {
        websiteDomain = host;
        return this;
    }

    public Builder trackDomain(String host) {
        trackDomain = host;
        return this;
    }

    public Builder aesCipher(AesCipher cipher) {
        aesCipher = cipher;
        return this;
    }

    public Builder logger(ApiLogger apiLogger) {
        logger = apiLogger;
        return this;
    }

    public Builder appVer(String version) {
        // Stored as appVer and exposed by ShopConfig as appVersion.
        appVer = version;
        return this;
    }

    public Builder enableDataDroidLog(boolean enable) {
        enableDataDroidLog = enable;
        return this;
    }

    public Builder enableSSL(boolean enable) {
        enableSSL = enable;
        return this;
    }

    public Builder isOverrideHostNameVerify(boolean override) {
        // Sets the flag despite the is prefix, as isDebug also does.
        overrideHostNameVerify = override;
        return this;
    }

    public Builder locationMemberModule(boolean enable) {
        locationMemberModule = enable;
        return this;
    }

    public Builder isDebug(boolean isDebug) {
        debug = isDebug;
        return this;
    }

    public ShopConfig build() {
        // Each call makes a new, independent config from the current values, so one builder can be
        // adjusted and built again.
        return new ShopConfig(this);
    }
}
