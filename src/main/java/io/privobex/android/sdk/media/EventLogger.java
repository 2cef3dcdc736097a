/*
 * Writes one debug line per player event under the tag "EventLogger", and logs errors with their
 * stack traces at error level; it changes no player state. Because it implements all of these
 * listeners, one instance can be registered for player, renderer, adaptive and extractor source,
 * DRM and metadata events.
 */
package io.privobex.android.sdk.media;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

/**
 * Logs player, source and DRM events.
 */
final class EventLogger implements Player.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, AdaptiveMediaSourceEventListener, ExtractorMediaSource.EventListener,
        DefaultDrmSessionManager.EventListener, MetadataRenderer.Output {

    private static final String TAG = "EventLogger";

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timeline, duration " + timeline.durationMs);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Logs only how many track groups there are, not which tracks are selected.
        Log.d(TAG, "tracks " + trackGroups.length);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The playback state is logged as the player's raw int, not as a name.
        Log.d(TAG, "state " + playWhenReady + ", " + playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeat mode " + repeatMode);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Log.e with the throwable appends its stack trace.
        Log.e(TAG, "player error", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "position discontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "speed " + playbackParameters.speed);
    }

    @Override
    public void onLoadError(IOException error) {
        // Extractor source load errors, logged with their stack trace.
        Log.e(TAG, "load error", error);
    }
}
