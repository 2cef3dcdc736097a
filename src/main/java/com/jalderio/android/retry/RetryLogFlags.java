/*
 * Package-wide switch for retry debug logging; RetryPolicy copies it once when loaded.
 */
package com.jalderio.android.retry;

public class RetryLogFlags {
    static boolean enabled = false;
}
