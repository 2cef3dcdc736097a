package com.torlanix.retrofit.apiservice;

/**
 * Retrofit service of the shop's web API.
 */
public interface WebApiService {
}
