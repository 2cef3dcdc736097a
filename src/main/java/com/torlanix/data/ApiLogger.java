/*
 * Holds one log priority fixed at construction.
 */
package com.torlanix.data;

/**
 * The API layer's log level (an android.util.Log priority), carried by the shop config.
 */
public class ApiLogger {
    private final int level;

    public ApiLogger(int level) {
        this.level = level;
    }
}
