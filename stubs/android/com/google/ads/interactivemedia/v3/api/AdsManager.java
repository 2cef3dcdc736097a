// Stand-in for the IMA SDK v3 (not served): plain, no ads are served; only the members the media SDK calls.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void removeAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void start();

    void destroy();

    List<Float> getAdCuePoints();

    Ad getCurrentAd();
}
