/*
 * Holds one shared, reassignable colour as an Android colour int, used to highlight numbers in
 * promotion-rule text.
 */
package com.torlanix.ui;

/**
 * Colours of the shop theme used in text highlights.
 */
public final class ColorResources {
    /** The highlight of numbers in promotion rules. */
    public static int highlightColor = 0xFFFF5353;

    private ColorResources() {
    }
}
