/*
 * Supplies the current wall-clock time in milliseconds, which HitSender sends as the hit time.
 */
package com.torlanix.analytics;

public class TimeProvider {
    public Long getTimeMillis() {
        return System.currentTimeMillis();
    }
}
