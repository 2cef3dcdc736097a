package com.torlanix.retrofit.apiservice;

/**
 * Retrofit service of the Facebook-login API.
 */
public interface FacebookApiService {
}
