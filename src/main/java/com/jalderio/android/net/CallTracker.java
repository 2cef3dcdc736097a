/*
 * Keeps a list of in-flight Retrofit calls so they can all be cancelled at once. A
 * TrackingCallback registers its call with the tracker when constructed and removes it in
 * onResponse or onFailure, and tells an optional listener when the call starts and finishes. Every
 * access to the list synchronizes on it, so adds, removes and cancelAll from different threads
 * don't interleave.
 */
package com.jalderio.android.net;

import android.support.annotation.Nullable;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jalderio.android.util.AppUtils;

public class CallTracker {
    private static final String TAG = AppUtils.formatTag(CallTracker.class.getSimpleName());
    /**
     * Read once at class load, so later changes to NetLogFlags.enabled don't affect logging here.
     */
    private static final boolean DEBUG = NetLogFlags.enabled;

    private final ArrayList<Call> activeCalls = new ArrayList<>();

    public void cancelAll() {
        synchronized (activeCalls) {
            for(Call call : activeCalls) {
                call.cancel();
            }
            // Cleared after cancelling, so later callbacks from the cancelled calls find nothing
            // to remove and removeCall returns false.
            activeCalls.clear();
        }
    }

    public boolean removeCall(Call call) {
        synchronized (activeCalls) {
            // Removes one occurrence matched by equals; returns false if the call was already
            // removed or never added.
            return activeCalls.remove(call);
        }
    }

    /**
     * Package-private, so calls are added only through TrackingCallback's constructor.
     */
    boolean addCall(Call call) {
        synchronized (activeCalls) {
            return activeCalls.add(call);
        }
    }

    public interface CallListener {
        void onCallStarted(Call call);
        void onCallFinished(Call call);
    }

    /**
     * Tracking callback base class.
     */
    public static class TrackingCallback<T> implements Callback<T> {
        private final CallTracker tracker;
        private final CallListener listener;
        protected final Call call;

        /**
         * Construct this just before enqueueing the call, since registration and onCallStarted
         * both happen here; the listener is told even when call is null.
         */
        public TrackingCallback(@Nullable CallTracker tracker, @Nullable Call call, @Nullable CallListener listener) {
            this.tracker = tracker;
            this.call = call;
            this.listener = listener;

            if (this.tracker != null && this.call != null) {
                this.tracker.addCall(call);
            }

            if (this.listener != null) {
                this.listener.onCallStarted(this.call);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (tracker != null && call != null) {
                tracker.removeCall(call);
            }

            if (listener != null) {
                listener.onCallFinished(call);
            }

            // Runs after the call is removed and the listener is told, so the tracking state is
            // settled before the default handler sees the exception.
            if (t instanceof GeneralSecurityException || t instanceof SSLException) {
                // Security failures are handed to the default uncaught exception handler
                Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                defaultHandler.uncaughtException(Thread.currentThread(), t);
            }

            if (DEBUG) {
                // The request is read only when debug logging is on.
                Log.e(TAG, call.request().toString() + " " + t.getMessage());
            }
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (tracker != null) {
                tracker.removeCall(call);
            }

            if (listener != null) {
                listener.onCallFinished(call);
            }
        }

    }
}
