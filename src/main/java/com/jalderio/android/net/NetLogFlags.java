/*
 * Package-wide switch for network debug logging; CallTracker copies it once when loaded.
 */
package com.jalderio.android.net;

public class NetLogFlags {
    static boolean enabled = false;
}
