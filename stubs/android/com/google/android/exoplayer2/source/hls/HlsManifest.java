// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.source.hls;

import java.util.List;

public final class HlsManifest {

    /** The media playlist's tag lines, in order. */
    public static final class MediaPlaylist {
        public final List<String> tags;

        public MediaPlaylist(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * Only the media playlist; ExoPlayer's HlsManifest also holds the master playlist.
     */
    public final MediaPlaylist mediaPlaylist;

    public HlsManifest(MediaPlaylist mediaPlaylist) {
        this.mediaPlaylist = mediaPlaylist;
    }
}
