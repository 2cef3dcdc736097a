/*
 * Widens an ImageSpan by offset pixels on each side and draws the image shifted right by offset,
 * so it sits inside the extra width.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that adds a horizontal padding of offset pixels on both sides of the image.
 */
class OffsetImageSpan extends ImageSpan {
    private int offset = 0;

    public OffsetImageSpan(Drawable d, int verticalAlignment, int offset) {
        super(d, verticalAlignment);
        this.offset = offset;
    }

    /**
     * Only x moves; the vertical alignment from the parent is kept.
     */
    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {

        // Translate start position by offset
        super.draw(
                canvas, text, start, end, x + offset, top, y, bottom, paint);
    }

    /**
     * For a 40-pixel-wide image and offset 4, the span takes 48 pixels and the image is drawn from
     * x+4 to x+44, leaving 4 pixels on the right.
     */
    @Override
    public int getSize(
            Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + 2 * offset;
    }
}
