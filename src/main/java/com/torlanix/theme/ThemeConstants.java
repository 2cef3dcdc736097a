/*
 * A holder of constants; its private constructor keeps it from being instantiated.
 */
package com.torlanix.theme;

public final class ThemeConstants {
    /** The name of the app's default theme. */
    public static final String DEFAULT = "default";

    private ThemeConstants() {
    }
}
