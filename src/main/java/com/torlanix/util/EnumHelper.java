/*
 * Name-to-constant lookup for enums that scans the given values array in order.
 */
package com.torlanix.util;

/**
 * Looks up enum constants by the names the servers send.
 */
public class EnumHelper {

    /** The constant whose name equals name exactly, or null when none does (or name is null). */
    public static <E extends Enum<E>> E fromName(String name, E[] values) {
        if (name == null) {
            return null;
        }
        for (E value : values) {
            // Matching is exact and case-sensitive: with ButtonMode.values(), "Normal" finds
            // Normal but "normal" gives null.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /** Server values of these enums are their constant names, so this is the same lookup. */
    public static <E extends Enum<E>> E fromValue(String value, E[] values) {
        return fromName(value, values);
    }
}
