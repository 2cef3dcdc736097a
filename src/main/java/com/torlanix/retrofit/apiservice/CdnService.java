package com.torlanix.retrofit.apiservice;

/**
 * Retrofit service of the shop's CDN API (its requests carry the member's token).
 */
public interface CdnService {
}
