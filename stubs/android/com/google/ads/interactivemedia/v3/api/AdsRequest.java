// Stand-in for the IMA SDK v3 (not served): plain, no ads are served; only the members the media SDK calls.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public final class AdsRequest {
    String adTagUrl;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /**
     * Both setters ignore their argument, unlike IMA.
     */
    public void setAdDisplayContainer(AdDisplayContainer container) {
    }

    public void setContentProgressProvider(ContentProgressProvider provider) {
    }
}
