/*
 * Schedules delayed calls to a Retryable's retry method on a Handler, up to a maximum count, with
 * a fixed or doubling delay. Callers call scheduleRetry after each failure and reset after a
 * success to clear the count and cancel any pending retry.
 */
package com.jalderio.android.retry;

import android.os.Handler;
import android.util.Log;

import com.jalderio.android.util.AppUtils;

public class RetryPolicy {
    protected static final String TAG = AppUtils.formatTag(RetryPolicy.class.getSimpleName());
    private static final boolean debug = RetryLogFlags.enabled;

    private int maxRetries;
    private int retryCount;
    private long baseDelay;
    private boolean useBackoff;
    private Handler handler;

    public final Retryable target;

    public RetryPolicy(Retryable target) {
        super();
        useBackoff = false;
        baseDelay = 1000;
        retryCount = 0;
        maxRetries = 10;
        // new Handler() binds to the constructing thread's Looper, so the policy must be created
        // on a thread that has one, and retries run on that thread.
        handler = new Handler();
        this.target = target;
    }

    public void setMaxRetries(int count) {
        maxRetries = count;
    }

    public void setBaseDelay(long delay) {
        baseDelay = delay;
    }

    public void setUseBackoff(boolean use_backoff) {
        useBackoff = use_backoff;
    }

    public boolean hasRetriesLeft() {
        return retryCount < maxRetries;
    }

    public boolean scheduleRetry() {
        boolean next = hasRetriesLeft();
        if (!next) {
            return false;
        }

        // Exponential backoff doubles the delay for every retry already made
        int i = useBackoff ? (int)Math.pow(2, retryCount) : 1;
        // Example with base 1000 ms and backoff on: retries wait 1000, 2000, then 4000 ms, and the
        // tenth waits 512000 ms.
        long delay = baseDelay * (long) i;

        // Removing first keeps at most one retry pending; a second call before it fires replaces
        // the first but still counts against the maximum.
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, delay);
        retryCount += 1;

        if (debug) {
            Log.v(TAG, "retry object:" + target
                    + ", mRetryCount:" + retryCount
                    + ", delay:" + delay
                    );
        }

        return next;
    }

    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            target.retry();
        }
    };

    public void reset() {
        handler.removeCallbacks(retryTask);
        retryCount = 0;
    }
}
