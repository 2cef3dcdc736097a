/*
 * Wraps another TextSpan and colours all of it with a ForegroundColorSpan; color is a packed ARGB
 * int, not a resource id.
 */
package com.torlanix.span;

import android.text.style.ForegroundColorSpan;

/**
 * Text in a colour.
 */
public class ForegroundColorSpanWrapper extends StyleSpanWrapper {
    private final int color;

    public ForegroundColorSpanWrapper(TextSpan inner, int color) {
        super(inner);
        this.color = color;
    }

    @Override
    Object createSpan() {
        return new ForegroundColorSpan(color);
    }
}
