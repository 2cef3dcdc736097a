/*
 * execute posts the callback to the main looper's queue. It therefore runs on the main thread
 * later, even when called from that thread, behind the messages already queued.
 */
package com.torlanix.module.base.provider;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task's completion on the main thread, after the work already queued there.
 */
public class TaskRunner {

    public interface TaskCallback {
        void onComplete();
    }

    public void execute(final TaskCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }
}
