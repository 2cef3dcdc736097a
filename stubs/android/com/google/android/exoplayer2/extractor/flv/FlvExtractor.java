// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.extractor.flv;

import com.google.android.exoplayer2.extractor.Extractor;

public final class FlvExtractor implements Extractor {
    @Override
    public boolean sniff(byte[] header) {
        // Checks only length and signature; ExoPlayer's sniff also checks the header flags and
        // data offset.
        return header.length >= 9 && header[0] == 'F' && header[1] == 'L' && header[2] == 'V';
    }
}
