/*
 * Holds the package-private switch JsonUtils reads once for its warning logs.
 */
package com.jalderio.android.util;

public class LogConfig {

    static boolean enabled = false;
}
