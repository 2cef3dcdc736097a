// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.extractor;

public interface Extractor {
    /** Stand-in: whether the stream's first bytes are of this extractor's format. */
    boolean sniff(byte[] header);
}
