// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    /**
     * Both arguments are ignored here; ExoPlayer's allocator uses them to size its allocations and
     * to decide whether to trim on reset.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
