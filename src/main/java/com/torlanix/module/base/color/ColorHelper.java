/*
 * Colour arithmetic on packed ARGB ints, using Android's Color channel accessors.
 */
package com.torlanix.module.base.color;

import android.graphics.Color;

public final class ColorHelper {
    private ColorHelper() {
    }

    /** The colour fraction (0..1) of the way from start to end, channel by channel. */
    public static int blendColor(float fraction, int start, int end) {
        // Each channel is mixed separately; for example, fraction 0.25 from red 0 to red 200 gives
        // 50.
        return Color.argb(blend(fraction, Color.alpha(start), Color.alpha(end)), blend(fraction, Color.red(start), Color.red(end)),
                blend(fraction, Color.green(start), Color.green(end)), blend(fraction, Color.blue(start), Color.blue(end)));
    }

    /** The colour with its alpha scaled by alpha (0..1). */
    public static int applyAlpha(float alpha, int color) {
        // Only the alpha byte changes: for alpha 0.5 and 0xFF336699, 255 × 0.5 = 127.5 rounds to
        // 128, giving 0x80336699.
        return (Math.round(Color.alpha(color) * alpha) << 24) | (color & 0x00FFFFFF);
    }

    private static int blend(float fraction, int from, int to) {
        return Math.round(from + (to - from) * fraction);
    }
}
