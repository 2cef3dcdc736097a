/*
 * Gives ExoPlayer exactly one extractor, for FLV, so any progressive stream read through this
 * factory must be FLV-framed.
 */
package io.privobex.android.sdk.media.source;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

/**
 * Extractors for progressive streams, including FLV for the RTMP source.
 */
public final class ProgressiveExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        // Builds a new extractor on every call, because an ExoPlayer extractor keeps parsing state
        // and each source needs its own.
        return new Extractor[]{new FlvExtractor()};
    }
}
