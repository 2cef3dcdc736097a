package com.torlanix.util;

/**
 * Checks on the codes the servers send.
 */
public class CodeUtils {

    /** True when code starts with the two-letter type prefix ("ts", "tm"), ignoring case. */
    public static boolean matchesType(String code, String type) {
        return code != null && type != null && code.toLowerCase().startsWith(type.toLowerCase());
    }
}
