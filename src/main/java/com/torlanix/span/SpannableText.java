/*
 * The outer holder of a chain: build returns whatever the wrapped span builds and adds no style.
 */
package com.torlanix.span;

/**
 * The finished text of a span chain.
 */
public class SpannableText implements TextSpan {
    private final TextSpan inner;

    public SpannableText(TextSpan inner) {
        this.inner = inner;
    }

    @Override
    public CharSequence build() {
        return inner.build();
    }
}
