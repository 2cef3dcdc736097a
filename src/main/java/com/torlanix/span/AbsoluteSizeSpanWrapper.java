/*
 * Wraps another TextSpan and sets an AbsoluteSizeSpan over all of it; the true flag reads the size
 * as density-independent pixels, not raw pixels.
 */
package com.torlanix.span;

import android.text.style.AbsoluteSizeSpan;

/**
 * Text in a size given in sp.
 */
public class AbsoluteSizeSpanWrapper extends StyleSpanWrapper {
    private final int sizeSp;

    public AbsoluteSizeSpanWrapper(TextSpan inner, int sizeSp) {
        super(inner);
        this.sizeSp = sizeSp;
    }

    @Override
    Object createSpan() {
        return new AbsoluteSizeSpan(sizeSp, true);
    }
}
