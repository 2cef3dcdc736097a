// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        /**
         * The bandwidth meter is ignored here, unlike ExoPlayer's factory, which keeps it to
         * choose bitrates for its adaptive selections.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
