// Stand-in for the IMA SDK v3 (not served): plain, no ads are served; only the members the media SDK calls.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
