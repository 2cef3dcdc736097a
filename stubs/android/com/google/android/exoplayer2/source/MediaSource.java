// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public interface MediaSource {

    /** Stand-in: what a loaded source holds. */
    final class Info {
        public final Timeline timeline;
        public final Object manifest;
        public final TrackGroupArray tracks;

        public Info(Timeline timeline, Object manifest, TrackGroupArray tracks) {
            this.timeline = timeline;
            this.manifest = manifest;
            this.tracks = tracks;
        }
    }

    /** Stand-in: called by the player on a loading thread. */
    Info load() throws IOException;
}
