/*
 * The innermost link of a span chain: null text becomes an empty string, so build never returns
 * null.
 */
package com.torlanix.span;

/**
 * Unstyled text.
 */
public class PlainTextSpan implements TextSpan {
    private final String text;

    public PlainTextSpan(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public CharSequence build() {
        return text;
    }
}
