/*
 * Callback for a once-per-second ticker, handed the current time in milliseconds at each tick.
 */
package com.torlanix.module.base.ui.countdown;

/**
 * An observer of CountdownManager's one-second ticker.
 */
public interface CountdownListener {
    void onTick(long currentTimeMillis);
}
