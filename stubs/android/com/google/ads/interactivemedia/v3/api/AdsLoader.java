// Stand-in for the IMA SDK v3 (not served): plain, no ads are served; only the members the media SDK calls.
// Every request is answered, on the main thread, with an ad error: no ads are served.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    /**
     * The listener is dropped, so onAdsManagerLoaded never fires here, unlike IMA, which calls it
     * once ads load.
     */
    public void addAdsLoadedListener(AdsLoadedListener listener) {
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void contentComplete() {
    }

    public void requestAds(final AdsRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                    listener.onAdError(new AdErrorEvent() {
                        @Override
                        public String getError() {
                            return "No ads for " + request.adTagUrl;
                        }
                    });
                }
            }
        });
    }
}
