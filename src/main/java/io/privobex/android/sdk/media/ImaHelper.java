/*
 * Connects a media session, reached through MediaControllerCompat, to the IMA SDK so that ads
 * named by an ad tag in the session extras play on a GL surface above the content video. When the
 * extras carry a new, non-empty tag while a UI container is attached, any previous loader and
 * manager are torn down and a new ads request is made. Playback states from the session are split
 * into ad state and content state by active queue item id. Those states drive the progress
 * reported to IMA and the lifecycle signals sent to it. IMA events go back to the session as
 * custom transport actions. setAdUiComponent and setMediaControllerCompat must both run before ads
 * can load, because requestAds and the player callbacks use the activity, the containers and the
 * controller.
 */
package io.privobex.android.sdk.media;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vr.library.MDVRLibrary;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jalderio.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ImaHelper extends PrivobexMediaCore.ImaHelperBase {

    /**
     * Used to send every transport command and custom action; set by setMediaControllerCompat and
     * unregistered from in onSessionDestroyed.
     */
    private MediaControllerCompat mediaController;

    /**
     * Parent that holds both adContainerLayout and adOverlayLayout; taken from the UI container in
     * setAdUiComponent.
     */
    private ViewGroup adContainer;
    private ViewGroup videoContainer;
    /**
     * Given to IMA as its ad container; a fresh one is made for each request and re-added above
     * the overlay when an ad loads.
     */
    private FrameLayout adContainerLayout;
    /**
     * Black frame that holds the ad GL surface; a non-null value marks an ad as on screen, which
     * pauseAd, resumeAd and stopAdPlayback check before acting.
     */
    private FrameLayout adOverlayLayout;

    /**
     * Passed to each AdGLSurfaceView built in loadAd, so a change only affects ads loaded after
     * it.
     */
    private @PrivobexMediaCore.PlaneProjectionMode int planeProjectionMode = 207;

    private Activity activity;
    /**
     * Last ad tag seen in the extras; cleared on a metadata change so the same tag on the next
     * item is treated as new.
     */
    private String currentAdTag;
    private MediaMetadataCompat metadata;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    /**
     * Last content and ad states; compared by state code so only transitions act, and read by
     * computeVideoProgress for positions.
     */
    private PlaybackStateCompat lastContentState;
    private PlaybackStateCompat lastAdState;
    private AdEventListener adEventListener = new AdEventListener();
    /**
     * Created on the first requestAds; IMA adds and removes its callbacks through the
     * VideoAdPlayer below.
     */
    private List<VideoAdPlayer.VideoAdPlayerCallback> adPlayerCallbacks;

    private ImaHelper() {
        super();
    }

    /**
     * The constructor is private, so this is the only way to create an instance.
     */
    public static ImaHelper newInstance() {
        return new ImaHelper();
    }

    /**
     * Returns VIDEO_TIME_NOT_READY unless a loader exists, the state is known, not connecting,
     * none or stopped, and the duration is non-zero.
     */
    private VideoProgressUpdate computeVideoProgress(PlaybackStateCompat state,
            long duration) {
        VideoProgressUpdate progressUpdate;
        if (adsLoader != null && state != null
                && state.getState() != PlaybackStateCompat.STATE_CONNECTING
                && state.getState() != PlaybackStateCompat.STATE_NONE
                && state.getState() != PlaybackStateCompat.STATE_STOPPED && duration != 0) {
            long current = state.getPosition();
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // While playing, the stored position is extrapolated by elapsed time times speed;
                // for example, position 10000 ms, last update 1500 ms ago and speed 1.0 report
                // 11500 ms.
                current += (int) (SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime())
                        * state.getPlaybackSpeed();
            }
            progressUpdate = new VideoProgressUpdate(current, duration);
        } else {
            progressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return progressUpdate;
    }

    /**
     * Removes the overlay first, which also sends ACTION_STOP_AD, then detaches listeners before
     * destroying the manager; a null adsLoader afterwards makes onPlaybackStateChanged and
     * computeVideoProgress inert.
     */
    private void releaseAds() {
        stopAdPlayback();
        lastContentState = lastAdState = null;
        if (adsManager != null) {
            adsManager.removeAdErrorListener(adEventListener);
            adsManager.removeAdEventListener(adEventListener);
            adsManager.destroy();
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.contentComplete();
            adsLoader.removeAdsLoadedListener(adEventListener);
            adsLoader.removeAdErrorListener(adEventListener);
            adsLoader = null;
        }
    }

    /**
     * Builds a loader with default-locale settings and a display container whose VideoAdPlayer
     * hands playback to the session; the result comes back later through onAdsManagerLoaded or
     * onAdError.
     */
    private void requestAds(String adTagUrl) {
        if (adPlayerCallbacks == null) {
            adPlayerCallbacks = new ArrayList<>();
        }
        ImaSdkSettings sdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
        sdkSettings.setLanguage(Locale.getDefault().toString());
        sdkSettings.setDebugMode(false);
        adsLoader = ImaSdkFactory.getInstance().createAdsLoader(activity, sdkSettings);
        adsLoader.addAdsLoadedListener(adEventListener);
        adsLoader.addAdErrorListener(adEventListener);
        AdDisplayContainer adDisplayContainer = ImaSdkFactory.getInstance()
                .createAdDisplayContainer();
        adDisplayContainer.setPlayer(new VideoAdPlayer() {
            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adPlayerCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // The ad duration is cast to long before scaling, so 15.5 seconds becomes 15000
                // ms; with no current ad the duration is 0 and progress is not ready.
                return computeVideoProgress(lastAdState, adsManager != null
                        && adsManager.getCurrentAd() != null ? (long) adsManager.getCurrentAd().getDuration() * 1000L
                        : 0L);
            }

            @Override
            public void loadAd(String adTagUrl) {
                // Ignored with no activity attached; any overlay still showing is removed before
                // the session is told which ad to play.
                if (activity != null) {
                    stopAdPlayback();
                    Bundle extra = new Bundle();
                    extra.putString("AD_TAG", adTagUrl);
                    mediaController.getTransportControls().sendCustomAction("ACTION_PLAY_AD", extra);
                    // overlay layout for video
                    adOverlayLayout = new FrameLayout(activity);
                    adOverlayLayout.setBackgroundColor(0xFF000000);
                    // Only a content view that is a VideoGLSurfaceView can host an ad; any other
                    // case releases the ads.
                    View videoView = videoContainer.findViewWithTag(activity.getString(R.string.video_view_tag));
                    if (videoView instanceof VideoGLSurfaceView) {
                        // The ad surface reuses the content library's display mode, so without a
                        // library there is nothing to match and the ads are released.
                        MDVRLibrary mdvrLibrary = ((VideoGLSurfaceView) videoView).getMDVRLibrary();
                        if (mdvrLibrary == null) {
                            releaseAds();
                            return;
                        }
                        // create ad surface
                        View adView = new AdGLSurfaceView(activity, mediaController,
                                mdvrLibrary.getDisplayMode(), planeProjectionMode);
                        adView.setTag(activity.getString(R.string.ad_view_tag));
                        // bring the IMA ad container above the overlay
                        adContainer.addView(adOverlayLayout);
                        adOverlayLayout.setLayoutParams(Utils.getLayoutParamsBasedOnParent(
                                adOverlayLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        adOverlayLayout.addView(adView,
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                        adContainer.removeView(adContainerLayout);
                        adContainer.addView(adContainerLayout);
                        adContainerLayout.setLayoutParams(Utils.getLayoutParamsBasedOnParent(
                                adContainerLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        // The only place onPlay is reported to IMA; it happens once the views are
                        // in place.
                        for (VideoAdPlayerCallback callback : adPlayerCallbacks) {
                            callback.onPlay();
                        }
                    } else {
                        releaseAds();
                    }
                }
            }

            @Override
            public void pauseAd() {
                // Forwarded only while an ad overlay is on screen, so content playback is not
                // paused by a stale ad call.
                if (adOverlayLayout != null) {
                    mediaController.getTransportControls().pause();
                }
            }

            @Override
            public void playAd() {
                // do nothing
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                adPlayerCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public void resumeAd() {
                // Like pauseAd, acts only while the overlay exists.
                if (adOverlayLayout != null) {
                    mediaController.getTransportControls().play();
                }
            }

            @Override
            public void stopAd() {
                stopAdPlayback();
            }
        });
        // A full-size container is added to adContainer and handed to IMA as the place for its own
        // ad UI.
        adContainerLayout = new FrameLayout(activity);
        adContainer.addView(adContainerLayout);
        adContainerLayout.setLayoutParams(Utils.getLayoutParamsBasedOnParent(adContainerLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adDisplayContainer.setAdContainer(adContainerLayout);
        AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Content progress uses the duration in the current metadata; a duration of 0
                // reports not ready.
                return computeVideoProgress(lastContentState, metadata
                        .getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
            }
        });
        // Asynchronous; onAdsManagerLoaded or onAdError receives the outcome.
        adsLoader.requestAds(request);
    }

    /**
     * Guarded by the overlay, so repeated calls send ACTION_STOP_AD only once per ad.
     */
    private void stopAdPlayback() {
        if (adOverlayLayout != null) {
            adContainer.removeView(adContainerLayout);
            adContainer.removeView(adOverlayLayout);
            mediaController.getTransportControls().sendCustomAction("ACTION_STOP_AD", null);
            adOverlayLayout = null;
        }
    }

    @Override
    public void onExtrasChanged(Bundle bundle) {
        // handle ad tag only while a UI component is attached
        if (activity != null) {
            // TextUtils.equals treats two nulls as equal; a tag that changes to empty or null is
            // recorded but leaves current ads alone, while a change to a new non-empty tag
            // releases them and requests again.
            String newAdTag = bundle.getString("AD_TAG");
            if (!TextUtils.equals(newAdTag, currentAdTag)) {
                currentAdTag = newAdTag;
                if (!TextUtils.isEmpty(currentAdTag)) {
                    releaseAds();
                    requestAds(currentAdTag);
                }
            }
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat newMetadata) {
        // Metadata counts as new when the media id or display title differs; it resets
        // currentAdTag but requests nothing, leaving that to the next extras change.
        if (newMetadata != null && (metadata == null
                || !TextUtils.equals(
                        newMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                        metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                || !TextUtils.equals(
                        newMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
                        metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)))) {
            metadata = newMetadata;
            currentAdTag = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat newState) {
        // With no loader, states are ignored and lastContentState and lastAdState stay as they
        // were.
        if (adsLoader != null) {
            // queue item id -2 marks the ad item
            if (newState.getActiveQueueItemId() == -2L) {
                // Only a change of state code is acted on, so repeated position updates in the
                // same state do nothing.
                if (lastAdState == null || lastAdState.getState() != newState.getState()) {
                    lastAdState = newState;

                    switch (newState.getState()) {
                        case PlaybackStateCompat.STATE_ERROR:
                            break;
                        case PlaybackStateCompat.STATE_NONE:
                            break;
                        case PlaybackStateCompat.STATE_STOPPED:
                            // A stopped ad item is reported to IMA as the end of the ad.
                            for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerCallbacks) {
                                callback.onEnded();
                            }
                            break;
                        case PlaybackStateCompat.STATE_PAUSED:
                            break;
                        case PlaybackStateCompat.STATE_PLAYING:
                            break;
                        case PlaybackStateCompat.STATE_FAST_FORWARDING:
                            break;
                        case PlaybackStateCompat.STATE_REWINDING:
                            break;
                        case PlaybackStateCompat.STATE_BUFFERING:
                            break;
                    }
                }
            } else {
                if (lastContentState == null || lastContentState.getState() != newState.getState()) {
                    lastContentState = newState;
                    switch (newState.getState()) {
                        case PlaybackStateCompat.STATE_ERROR:
                            break;
                        case PlaybackStateCompat.STATE_NONE:
                            // Content going to STATE_NONE tears down all ad objects.
                            releaseAds();
                            break;
                        case PlaybackStateCompat.STATE_STOPPED:
                            // Content stopping tells IMA the content is complete, which lets a
                            // postroll play.
                            adsLoader.contentComplete();
                            break;
                        case PlaybackStateCompat.STATE_PAUSED:
                            break;
                        case PlaybackStateCompat.STATE_PLAYING:
                            break;
                        case PlaybackStateCompat.STATE_FAST_FORWARDING:
                            break;
                        case PlaybackStateCompat.STATE_REWINDING:
                            break;
                        case PlaybackStateCompat.STATE_BUFFERING:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onSessionDestroyed() {
        // Activity is cleared first, so later extras changes are ignored, and this helper stops
        // getting controller callbacks before the ads are released.
        activity = null;
        mediaController.unregisterCallback(this);
        releaseAds();
    }

    @Override
    public void setAdUiComponent(@Nullable PrivobexMediaCore.UiContainer uiContainer) {
        // destroy previous IMA SDK instance
        if (videoContainer != null) {
            releaseAds();
            videoContainer = null;
            adContainer = null;
            activity = null;
        }
        // set new UI component
        if (uiContainer != null) {
            videoContainer = uiContainer.getVideoContainer();
            adContainer = uiContainer.getAdContainer();
            // The activity is found from the ad container and gates onExtrasChanged and loadAd.
            activity = AppUtils.getActivity(adContainer);
        }
    }

    @Override
    public void setMediaControllerCompat(MediaControllerCompat mediaController) {
        this.mediaController = mediaController;
        // Metadata is replayed before extras so that currentAdTag is reset first and the current
        // tag is then treated as new and requested if an activity is attached.
        onMetadataChanged(this.mediaController.getMetadata());
        onExtrasChanged(this.mediaController.getExtras());
    }

    @Override
    public void setPlaneProjectionMode(@PrivobexMediaCore.PlaneProjectionMode int planeProjectionMode) {
        this.planeProjectionMode = planeProjectionMode;
    }

    /**
     * One instance is registered on both the loader and each manager, so all ad errors, events and
     * manager loads arrive here.
     */
    private class AdEventListener
            implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener,
            AdsLoader.AdsLoadedListener {


        // An event raised when there is an error loading or playing ads.
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // On any ad error the overlay is removed, content resumes, and IMA is told content is
            // playing again.
            stopAdPlayback();
            mediaController.getTransportControls().sendCustomAction("ACTION_PLAY_CONTENT", null);
            // notify the SDK that content playback resumes
            for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerCallbacks) {
                callback.onResume();
            }
        }

        // Signals an event the SDK raised.
        @Override
        public void onAdEvent(AdEvent adEvent) {
            switch (adEvent.getType()) {
                // Called when an ad has been loaded
                case LOADED:
                    // Playback of loaded ads starts right away.
                    adsManager.start();
                    break;
                // Called when content should be paused so that ads can be shown.
                case CONTENT_PAUSE_REQUESTED:
                    // IMA is told the player paused, then the session stops content and the
                    // content GL view is paused while the ad runs.
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerCallbacks) {
                        callback.onPause();
                    }
                    mediaController.getTransportControls().sendCustomAction("ACTION_STOP_CONTENT", null);
                    View videoView = videoContainer.findViewWithTag(activity.getString(R.string.video_view_tag));
                    if (videoView instanceof VideoGLSurfaceView) {
                        ((VideoGLSurfaceView) videoView).onPause();
                    }
                    break;
                // Called when ads have finished playing and video content should be
                // resumed.
                case CONTENT_RESUME_REQUESTED:
                    // The reverse of CONTENT_PAUSE_REQUESTED: IMA is told content resumed, the
                    // overlay goes, the session plays content and the content GL view resumes.
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : adPlayerCallbacks) {
                        callback.onResume();
                    }
                    stopAdPlayback();
                    mediaController.getTransportControls().sendCustomAction("ACTION_PLAY_CONTENT", null);
                    videoView = videoContainer.findViewWithTag(activity.getString(R.string.video_view_tag));
                    if (videoView instanceof VideoGLSurfaceView) {
                        ((VideoGLSurfaceView) videoView).onResume();
                    }
                    break;
                case ALL_ADS_COMPLETED:
                    // Forwarded so the session can act once no ads remain.
                    mediaController.getTransportControls().sendCustomAction("ACTION_ALL_ADS_COMPLETED", null);
                    break;
                default:
                    break;
            }
        }

        // This method is called after the ads manager is loaded and before the ads are played.
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
            // events for ad playback and errors.
            adsManager = adsManagerLoadedEvent.getAdsManager();
            // Attach event and error event listeners.
            adsManager.addAdErrorListener(this);
            // Listeners are attached before init so the LOADED event reaches onAdEvent, which
            // starts the ads.
            adsManager.addAdEventListener(this);
            adsManager.init();
            // a last cue point of -1 means a postroll
            List<Float> cuePoints = adsManager.getAdCuePoints();
            // An empty cue list is skipped; the session hears of a postroll only when the last cue
            // point is -1.
            if (cuePoints.size() > 0 && cuePoints.get(cuePoints.size() - 1) == -1) {
                mediaController.getTransportControls().sendCustomAction("ACTION_HAS_POSTROLL", null);
            }
        }
    }

}
