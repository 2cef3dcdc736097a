/*
 * Captures the default handler present at construction, so it must be built before being installed
 * as default; built afterwards, it would capture itself and call itself.
 */
package io.privobex.android.sdk.media;

/**
 * Default uncaught-exception handler that lets the service clean up on a crash, then hands the
 * crash on to the handler that was installed before it.
 */
final class CrashReporter implements Thread.UncaughtExceptionHandler {

    interface CrashCallback {
        void onCrash();
    }

    private final CrashCallback callback;
    private final Thread.UncaughtExceptionHandler previous;

    CrashReporter(CrashCallback callback) {
        this.callback = callback;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            callback.onCrash();
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
