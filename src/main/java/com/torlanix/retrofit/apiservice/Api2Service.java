package com.torlanix.retrofit.apiservice;

/**
 * Retrofit service of the shop's api2 server.
 */
public interface Api2Service {
}
