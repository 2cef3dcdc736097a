package com.torlanix.module.base.ui.countdown;

/**
 * Receives CountdownManager's ticks (current time in epoch milliseconds) on the main thread.
 */
public interface CountdownObserver {
    void onTick(long currentTime);
}
