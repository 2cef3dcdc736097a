// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
// Plain: loads the manifest (so an unreachable or failing manifest is reported); no tracks.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class SsMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory manifestDataSourceFactory;

    public SsMediaSource(Uri uri, DataSource.Factory manifestDataSourceFactory,
                          DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                          AdaptiveMediaSourceEventListener eventListener) {
        this.uri = uri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    @Override
    public Info load() throws IOException {
        String manifest = new String(DataSource.Factory.readAll(manifestDataSourceFactory, uri), "UTF-8");
        // Duration is always unset and no tracks are offered, whatever the manifest says;
        // ExoPlayer parses it into an SsManifest for both.
        return new Info(new Timeline(C.TIME_UNSET), manifest, new TrackGroupArray());
    }
}
