// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public final class DefaultLoadControl {
    public DefaultLoadControl() {
        this(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE), 15000, 30000, 2500, 5000);
    }

    /**
     * All arguments are ignored here, unlike ExoPlayer, which buffers by them.
     */
    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                              long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
    }
}
