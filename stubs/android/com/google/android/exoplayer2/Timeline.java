// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2;

/** Stand-in: a single window with its duration (C.TIME_UNSET while live). */
public final class Timeline {
    /**
     * A single duration in milliseconds; ExoPlayer's Timeline is abstract and describes windows
     * and periods.
     */
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
