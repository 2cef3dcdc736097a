// Stand-in for the IMA SDK v3 (not served): plain, no ads are served; only the members the media SDK calls.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onEnded();
    }

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    VideoProgressUpdate getAdProgress();

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();
}
