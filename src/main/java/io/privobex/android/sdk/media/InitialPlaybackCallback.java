/*
 * Serves as a callback that plays a play-from-uri request itself only when it carries "AD_TAG". It
 * forwards media-id, prepare, queue-item, stop and other uri requests to the "ACTION_PLAY_CONTENT"
 * callback after making that the session callback. It ignores seeking, rewinding, fast forward and
 * skipping, and it writes the size of video it renders into session extras.
 */
package io.privobex.android.sdk.media;

import android.net.Uri;
import android.os.Bundle;

final class InitialPlaybackCallback extends BasePlaybackCallback {
    InitialPlaybackCallback(PrivobexMediaService service) {
        super(service);
        // Set on the shared builder, so every state this callback publishes carries queue item id
        // -2.
        stateBuilder.setActiveQueueItemId(-2L);
    }

    @Override
    public void onFastForward() {
        // do nothing
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        BasePlaybackCallback callback =
            service.mVideoPlaybackMap.get("ACTION_PLAY_CONTENT");
        service.mMediaSession.setCallback(callback);
        callback.onPlayFromMediaId(mediaId, extras);
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        // Only a request that carries "AD_TAG" is played by this callback itself. Any other uri
        // goes to the content callback with its extras, so its content type and DRM keys are
        // used.
        if (extras != null && extras.containsKey("AD_TAG")) {
            super.onPlayFromUri(uri, extras);
        } else {
            BasePlaybackCallback callback =
                service.mVideoPlaybackMap.get("ACTION_PLAY_CONTENT");
            service.mMediaSession.setCallback(callback);
            callback.onPlayFromUri(uri, extras);
        }
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, Bundle extras) {
        BasePlaybackCallback callback =
            service.mVideoPlaybackMap.get("ACTION_PLAY_CONTENT");
        service.mMediaSession.setCallback(callback);
        callback.onPrepareFromMediaId(mediaId, extras);
    }

    @Override
    public void onRewind() {
        // do nothing
    }

    @Override
    public void onSeekTo(long pos) {
        // do nothing
    }

    @Override
    public void onSkipToNext() {
        // do nothing
    }

    @Override
    public void onSkipToPrevious() {
        // do nothing
    }

    @Override
    public void onSkipToQueueItem(long id) {
        BasePlaybackCallback callback =
            service.mVideoPlaybackMap.get("ACTION_PLAY_CONTENT");
        service.mMediaSession.setCallback(callback);
        callback.onSkipToQueueItem(id);
    }

    @Override
    public void onStop() {
        BasePlaybackCallback callback =
            service.mVideoPlaybackMap.get("ACTION_PLAY_CONTENT");
        service.mMediaSession.setCallback(callback);
        callback.onStop();
    }

    @Override
    public void onVideoSizeChanged(int width,
        int height,
        int unappliedRotationDegrees,
        float pixelWidthHeightRatio) {
        Bundle extras = service.mMediaSession.getController().getExtras();
        extras.putInt("KEY_AD_VIDEO_HEIGHT", height);
        extras.putInt("KEY_AD_VIDEO_WIDTH", width);
        service.mMediaSession.setExtras(extras);
    }
}
