/*
 * Measures the played wall time of the current item with a start stamp on the elapsed-realtime
 * clock plus a running total, and records the last known position from the attached player or from
 * a seek.
 */
package io.privobex.android.sdk.media;

import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Keeps the playback statistics of the current item: how long it has been played and where.
 */
final class PlaybackController {

    private MediaMetadataCompat currentMetadata;
    private SimpleExoPlayer player;
    private long playedMs;
    /**
     * -1 means the clock is stopped; otherwise it holds the elapsedRealtime when play last
     * resumed.
     */
    private long playingSince = -1;
    private long lastPositionMs;

    void setCurrentMetadata(MediaMetadataCompat metadata) {
        currentMetadata = metadata;
        playedMs = 0;
        // A new item restarts the played time but keeps the last position.
        playingSince = -1;
    }

    MediaMetadataCompat getCurrentMetadata() {
        return currentMetadata;
    }

    void attachPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    void start() {
        playedMs = 0;
        resume();
    }

    void resume() {
        // Calling resume while already running keeps the earlier stamp, so no time is counted
        // twice.
        if (playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    void pause() {
        if (playingSince >= 0) {
            // E.g. resumed at 1000 and paused at 4000 adds 3000 ms.
            playedMs += SystemClock.elapsedRealtime() - playingSince;
            playingSince = -1;
        }
        if (player != null) {
            lastPositionMs = player.getCurrentPosition();
        }
    }

    void seekTo(long positionMs) {
        lastPositionMs = positionMs;
    }

    void stopProgressUpdates() {
        pause();
    }

    long getPlayedMs() {
        // Includes the running stretch, e.g. 3000 stored plus 1500 since resuming gives 4500.
        return playingSince < 0 ? playedMs : playedMs + SystemClock.elapsedRealtime() - playingSince;
    }

    long getLastPositionMs() {
        return lastPositionMs;
    }

    void release() {
        pause();
        player = null;
    }
}
