/*
 * Base of the style wrappers: build builds the inner text, copies it into a SpannableString and
 * lays the subclass's span over all of it.
 */
package com.torlanix.span;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * Puts one span over the whole of the text it wraps.
 */
abstract class StyleSpanWrapper implements TextSpan {
    private final TextSpan inner;

    StyleSpanWrapper(TextSpan inner) {
        this.inner = inner;
    }

    abstract Object createSpan();

    @Override
    public CharSequence build() {
        SpannableString text = new SpannableString(inner.build());
        // Exclusive at both ends, so text inserted later at either edge does not take this style.
        text.setSpan(createSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
