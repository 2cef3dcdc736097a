/*
 * Makes the platform media session service work inside Robolectric. It shadows MediaSessionManager
 * so that its service field is an in-process proxy, and each createSession makes a Record. The
 * Record holds the session's state and connects the session and controller proxies. Session
 * setters store a value and tell every registered controller callback. Controller commands become
 * calls on the session's own ISessionCallback. proxy turns a small Handler into a dynamic
 * IInterface backed by a local Binder. The helpers at the end bind the manifest's media browser
 * service and poll the main looper until a condition holds.
 */
package io.privobex.android.sdk.media;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.content.pm.ResolveInfo;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Process;
import android.support.v4.media.MediaBrowserServiceCompat;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host the SDK needs that Robolectric lacks: the platform's media session service
 * (Robolectric's shadows keep a controller apart from its session), here in-process, and binding a
 * MediaBrowser to the service the manifest declares.
 */
public final class MediaHost {

    /**
     * An empty shadow replaces no methods, so the real MediaController code runs against the
     * proxies below.
     */
    @Implements(MediaController.class)
    public static class RealMediaController {
    }

    @Implements(MediaSessionManager.class)
    public static class SessionService {
        @RealObject
        MediaSessionManager real;

        /**
         * Replaces the constructor: it sets mContext and swaps mService for a proxy. Only
         * createSession is answered, and it returns the session proxy of a new Record. Other calls
         * return null or a zero default.
         */
        @Implementation
        protected void __constructor__(Context context) {
            ReflectionHelpers.setField(real, "mContext", context);
            ReflectionHelpers.setField(real, "mService", proxy(ISessionManager.class, (m, a) ->
                    m.getName().equals("createSession") ? new Record((String) a[0], (ISessionCallback) a[1]).session : null));
        }
    }

    /**
     * Answers one interface call. Returning null for a primitive result is turned into false or
     * zero by proxy.
     */
    interface Handler {
        Object call(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    static <T extends IInterface> T proxy(Class<T> type, Handler handler) {
        Binder binder = new Binder();
        T proxy = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("asBinder")) {
                return binder;
            }
            Object result = handler.call(m, a == null ? new Object[0] : a);
            Class<?> r = m.getReturnType();
            return result != null || !r.isPrimitive() ? result : r == boolean.class ? (Object) false
                    : r == long.class ? (Object) 0L : r == void.class ? null : (Object) 0;
        });
        binder.attachInterface(proxy, type.getName());
        return proxy;
    }

    /** One session as the platform keeps it: its state, and the controllers listening to it. */
    static final class Record {
        /**
         * Maps the controller commands whose callback name differs from the default of "on" plus
         * the capitalised command name.
         */
        private static final Map<String, String> CALLBACKS = Map.of("sendCommand", "onCommand",
                "sendCustomAction", "onCustomAction", "skipToQueueItem", "onSkipToTrack", "next", "onNext",
                "previous", "onPrevious");
        final String pkg;
        final ISessionCallback callback;
        /**
         * Copy-on-write lets listeners register or unregister while a notification loop is
         * running.
         */
        final List<ISessionControllerCallback> listeners = new CopyOnWriteArrayList<>();
        Bundle extras;
        Object metadata;
        Object state;
        ParceledListSlice<?> queue;
        CharSequence queueTitle;
        long flags;
        /**
         * Field initialisers run before the constructor body. The proxies capture this, but they
         * read pkg and callback only when called, after construction.
         */
        final ISessionController controller = proxy(ISessionController.class, this::onController);
        final ISession session = proxy(ISession.class, this::onSession);

        Record(String pkg, ISessionCallback callback) {
            this.pkg = pkg;
            this.callback = callback;
        }

        /**
         * Calls, on every listener, each ISessionControllerCallback method with this name, passing
         * args unchanged.
         */
        private void notifyListeners(String name, Object... args) throws Exception {
            for (ISessionControllerCallback l : listeners) {
                for (Method m : ISessionControllerCallback.class.getMethods()) {
                    if (m.getName().equals(name)) {
                        m.invoke(l, args);
                    }
                }
            }
        }

        private Object onSession(Method m, Object[] a) throws Exception {
            switch (m.getName()) {
                case "getController": return controller;
                // Stores a copy of the Bundle, so later changes by the caller don't alter the
                // session's extras.
                case "setExtras": extras = a[0] == null ? null : new Bundle((Bundle) a[0]);
                    notifyListeners("onExtrasChanged", extras);
                    break;
                case "setMetadata": metadata = a[0];
                    notifyListeners("onMetadataChanged", a[0]);
                    break;
                case "setPlaybackState": state = a[0];
                    notifyListeners("onPlaybackStateChanged", a[0]);
                    break;
                case "resetQueue": queue = null;
                    // The cast passes null as one argument instead of as a null varargs array.
                    notifyListeners("onQueueChanged", (Object) null);
                    break;
                case "getBinderForSetQueue":
                    // Returns a binder that collects the queue items and then stores and announces
                    // them as a ParceledListSlice. The lambda can't throw checked exceptions, so a
                    // notification failure is rethrown unchecked.
                    return new ParcelableListBinder<>(MediaSession.QueueItem.class, list -> {
                        queue = new ParceledListSlice<>(list);
                        try {
                            notifyListeners("onQueueChanged", queue);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    });
                case "setQueueTitle": queueTitle = (CharSequence) a[0];
                    notifyListeners("onQueueTitleChanged", a[0]);
                    break;
                case "sendEvent": notifyListeners("onEvent", a[0], a[1]);
                    break;
                // The flags arrive as Integer and are kept in the long field that getFlags
                // returns.
                case "setFlags": flags = (Integer) a[0];
                    break;
                // Destroying only tells listeners, and the Record and its state remain.
                case "destroySession": notifyListeners("onSessionDestroyed");
                    break;
            }
            return null;
        }

        private Object onController(Method m, Object[] a) throws Exception {
            switch (m.getName()) {
                case "registerCallback": listeners.add((ISessionControllerCallback) a[1]);
                    return null;
                case "unregisterCallback":
                    // Matches callbacks by their binder, since the same callback can reach here as
                    // different wrapper objects.
                    listeners.removeIf(l -> l.asBinder() == ((ISessionControllerCallback) a[0]).asBinder());
                    return null;
                // Returns a copy each time, so a reader can't change the stored extras.
                case "getExtras": return extras == null ? null : new Bundle(extras);
                case "getMetadata": return metadata;
                case "getPlaybackState": return state;
                case "getQueue": return queue;
                case "getQueueTitle": return queueTitle;
                case "getFlags": return flags;
                case "getPackageName": return pkg;
                case "getSessionInfo": return new Bundle();
            }
            // Any other void call whose first argument is a String is treated as a command for the
            // session. The name is mapped, and the caller's pid and uid are inserted after the
            // first argument. For example, play("pkg") calls onPlay("pkg", pid, uid). Only
            // callback methods with that exact parameter count are invoked.
            if (m.getReturnType() == void.class && a.length > 0 && a[0] instanceof String) {
                String name = CALLBACKS.getOrDefault(m.getName(),
                        "on" + Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1));
                Object[] args = new Object[a.length + 2];
                args[0] = a[0];
                args[1] = Process.myPid();
                args[2] = Process.myUid();
                System.arraycopy(a, 1, args, 3, a.length - 1);
                for (Method target : ISessionCallback.class.getMethods()) {
                    if (target.getName().equals(name) && target.getParameterCount() == args.length) {
                        target.invoke(callback, args);
                    }
                }
            }
            return null;
        }
    }

    /** Binds MediaBrowser clients to the media browser service the manifest declares; returns it. */
    public static Service bindMediaBrowserService(Application app) throws Exception {
        // Registers fixed StatFs figures for the cache directory, 4096 total, free and available
        // blocks, so space queries on it get answers.
        ShadowStatFs.registerStats(app.getCacheDir(), 4096, 4096, 4096);
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // Resolves the media browser service the manifest declares for this package.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
        // The service is only created. Its onBind result is handed to Robolectric below, so a
        // bindService to that component receives the binder.
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service.onBind(intent));
        return service;
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times, idling the main looper and sleeping 10 ms each time, about five
        // seconds in all. The assertion then fails if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Private constructor: the class holds only static members and nested types.
     */
    private MediaHost() {}
}
