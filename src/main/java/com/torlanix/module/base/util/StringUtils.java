/*
 * Null-tolerant emptiness check; a string of spaces is not empty.
 */
package com.torlanix.module.base.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
