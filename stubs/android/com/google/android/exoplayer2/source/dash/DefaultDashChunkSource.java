// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {
    public static final class Factory {
        /**
         * Ignores the data source factory, which ExoPlayer's factory keeps for loading chunks.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
