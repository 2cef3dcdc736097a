/*
 * Declares a single retry() hook for work that can be run again.
 */
package com.jalderio.android.retry;

public interface Retryable {
    void retry();
}
