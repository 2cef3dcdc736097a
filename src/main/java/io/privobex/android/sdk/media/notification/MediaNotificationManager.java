/*
 * Keeps one media-style notification in step with a media session. A controller on the service's
 * session token passes playback-state and metadata changes through SessionCallback into
 * updateNotification, which builds the notification and decides whether the service runs in the
 * foreground. start() must come first: it registers the callback and the clear-action receiver,
 * then posts the current state; stop() undoes both and removes the notification. The fields
 * playbackState, metadata, isForeground and clearRequested are shared by the callback, the clear
 * receiver and the delayed idle check. Artwork comes from the options' large icon or from
 * ArtworkCache, and a finished download may repost the notification.
 */
package io.privobex.android.sdk.media.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import io.privobex.android.sdk.media.R;
import io.privobex.android.sdk.media.PrivobexMediaService;

/**
 * The MediaNotificationManager update notification based on media session status.
 */
public class MediaNotificationManager extends BroadcastReceiver {

    /**
     * True between startForegroundNotification and stopForeground; it decides whether a token
     * change re-registers in updateMediaSession and whether loaded artwork reposts the
     * notification.
     */
    private boolean isForeground = false;
    /**
     * Set by register() and cleared by unregister(), so neither of them acts twice; isRegistered()
     * reports it.
     */
    private boolean receiverRegistered = false;
    private PrivobexMediaService service;
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat controller;
    private MediaControllerCompat.TransportControls transportControls;
    private NotificationOptions options;
    /**
     * One callback for the whole lifetime; its manager link is set only while registered, so
     * events that arrive after unregister() are ignored.
     */
    private final SessionCallback callback;
    private NotificationManagerCompat notificationManager;
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;
    /**
     * The PendingIntents are built once in the constructor and reused by every rebuild of the
     * notification.
     */
    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent prevIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent clearIntent;
    /**
     * Created on the constructing thread's looper, so delayed idle checks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by the clear action so that the next playback-state change, which its own pause or stop
     * causes, is consumed without reposting.
     */
    private boolean clearRequested;

    public MediaNotificationManager(final PrivobexMediaService service, @Nullable NotificationOptions options)
            throws RemoteException {
        this.service = service;
        // A null options falls back to default options whose getActions() is null, so
        // buildNotification uses the default four actions.
        this.options = options != null ? options : new NotificationOptions.Builder().build();

        // Runs before callback and notificationManager are assigned; with isForeground still false
        // it only creates the controller, and unregister() is a no-op because controller is still
        // null.
        updateMediaSession();
        notificationManager = NotificationManagerCompat.from(service);

        callback = new SessionCallback();

        final String pkg = this.service.getPackageName();
        // Each key code is also the request code, which keeps the four media-button intents
        // distinct; PendingIntents that differ only in extras would otherwise match and replace
        // one another.
        pauseIntent = createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PAUSE);
        playIntent = createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PLAY);
        prevIntent = createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        nextIntent = createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_NEXT);
        // The broadcast stays in this package and uses the action that register() filters for. It
        // is also set as the delete intent, so swiping the notification away reaches onReceive as
        // well.
        clearIntent = PendingIntent.getBroadcast(
                service,
                100,
                new Intent("io.privobex.android.sdk.media.clear").setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Return the value if it is non-zero or default value.
     * @param value value
     * @param or default value
     * @return non-zero value
     */
    private int valueOrDefault(int value, int or) {
        // Zero means unset, because the builder's int fields default to 0; for example,
        // valueOrDefault(0, R.drawable.ic_pause_white_24dp) gives the built-in pause icon.
        return value != 0 ? value : or;
    }

    /**
     * Create PendingIntent with given key code.
     *
     * @param keyCode key code of a player action
     * @return PendingIntent
     */
    private PendingIntent createMediaButtonIntent(int keyCode) {
        // Only an ACTION_DOWN key event is attached, and setPackage keeps the broadcast within
        // this app.
        return PendingIntent.getBroadcast(service, keyCode,
                new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                        .setPackage(service.getPackageName()),
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void startForegroundNotification(Notification notification) {
        // Every notify and cancel in this class uses the same id 33, so foreground start, updates
        // and removal all address one notification.
        service.startForeground(33, notification);
        isForeground = true;
    }

    /**
     * Add play/pause action to the notification.
     *
     * @param builder notification builder
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        boolean ongoing;
        // Every state except PAUSED, including playing and buffering, shows Pause and marks the
        // notification ongoing. updateNotification reads that ongoing flag to choose between
        // foreground and plain posting.
        if (playbackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
            label = service.getString(R.string.label_pause);
            icon = valueOrDefault(options.getPauseDrawableResId(), R.drawable.ic_pause_white_24dp);
            intent = pauseIntent;
            ongoing = true;
        } else {
            label = service.getString(R.string.label_play);
            icon = valueOrDefault(options.getPlayDrawableResId(), R.drawable.ic_play_arrow_white_24dp);
            intent = playIntent;
            ongoing = false;
        }

        builder.addAction(icon, label, intent).setOngoing(ongoing);
    }

    /**
     * Add notification action into this builder.
     *
     * @param builder notification builder
     */
    private void addAction(NotificationCompat.Builder builder, String action) {
        String label;
        int icon;
        PendingIntent intent;
        // An unknown string adds no action and no placeholder.
        switch (action) {
            case "io.privobex.android.sdk.media.playback":
                // Play/pause takes its label, icon and ongoing flag from the current playback
                // state, so it returns here instead of reaching the shared addAction call below.
                addPlayPauseAction(builder);
                return;

            case "io.privobex.android.sdk.media.prev":
                label = service.getString(R.string.label_previous);
                icon = valueOrDefault(options.getSkipPrevDrawableResId(), R.drawable.ic_skip_previous_white_24dp);
                intent = prevIntent;
                break;

            case "io.privobex.android.sdk.media.next":
                label = service.getString(R.string.label_next);
                icon = valueOrDefault(options.getSkipNextDrawableResId(), R.drawable.ic_skip_next_white_24dp);;
                intent = nextIntent;
                break;

            case "io.privobex.android.sdk.media.clear":
                label = service.getString(R.string.label_clear);
                icon = valueOrDefault(options.getClearDrawableResId(), R.drawable.ic_clear_white_24dp);;
                intent = clearIntent;
                break;

            default:
                return;
        }

        builder.addAction(icon, label, intent);
    }

    /**
     * Load the specified icon by URL. If icon is not in the cache, download the icon and update the notification.
     *
     * @param iconUri URL of the icon
     */
    private void loadLargeIcon(final String iconUri, final NotificationCompat.Builder builder) {
        // The callback runs at once on a cache hit, or later when Glide finishes. It reposts only
        // while the service is in the foreground and the current metadata's icon URI still equals
        // the loaded URL, so artwork for a track that has since changed is dropped. Failures use
        // the no-op onFailed.
        ArtworkCache.getInstance().load(service, iconUri, new ArtworkCache.ArtworkCallback() {
            @Override
            public void onLoaded(String url, Bitmap artwork) {
                if (isForeground && metadata != null && metadata.getDescription().getIconUri() != null
                        && metadata.getDescription().getIconUri().toString().equals(url)) {
                    builder.setLargeIcon(artwork);
                    notificationManager.notify(33, builder.build());
                }
            }
        });
    }

    /**
     * Stop the service running in foreground.
     *
     * @param removeNotification whether to remove the notification
     */
    private void stopForeground(boolean removeNotification) {
        service.stopForeground(removeNotification);
        isForeground = false;
    }

    /**
     * Update the time info of the notification according to playback state.
     *
     * @param builder notification builder
     */
    private void updateTimeInfo(NotificationCompat.Builder builder) {
        if (playbackState == null) {
            service.stopForeground(true);
        } else {
            // The chronometer counts from the moment the track would have started: position 30000
            // ms at time T gives when = T - 30000, so it shows 0:30 and keeps ticking. Pausing, a
            // negative position, or live or id-less media hides the time.
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                    && playbackState.getPosition() >= 0 && isNotLiveStream()
                    ) {
                builder.setWhen(System.currentTimeMillis() - playbackState.getPosition())
                        .setShowWhen(true)
                        .setUsesChronometer(true);
            } else {
                builder.setWhen(0)
                        .setShowWhen(false)
                        .setUsesChronometer(false);
            }
        }
    }

    /**
     * Static, with an explicit manager field, so unregister() can cut the link; every handler
     * returns early while it is null.
     */
    private static class SessionCallback extends MediaControllerCompat.Callback {
        private MediaNotificationManager manager;

        @Override
        public void onSessionDestroyed() {
            if (manager != null) {
                try {
                    // Re-reads the service's token; a changed token swaps in a new controller.
                    manager.updateMediaSession();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            if (manager == null) {
                return;
            }
            // The state is stored before the clear check, so even a skipped event leaves the
            // latest state in place.
            manager.playbackState = state;
            // Consumes exactly one event after a clear: the one triggered by the pause or stop in
            // onReceive.
            if (manager.clearRequested) {
                manager.clearRequested = false;
                return;
            }

            // Active states cancel any pending idle check and repost. STOPPED or NONE waits 500 ms
            // before removing, so a stop that is quickly followed by another state keeps the
            // notification.
            if (state.getState() != PlaybackStateCompat.STATE_STOPPED
                    && state.getState() != PlaybackStateCompat.STATE_NONE) {
                manager.cancelIdleCheck();
                manager.updateNotification();
            } else {
                manager.scheduleIdleCheck();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (manager == null) {
                return;
            }
            manager.metadata = metadata;
            // Metadata changes always try to repost; updateNotification itself drops STOPPED and
            // NONE.
            manager.updateNotification();
        }
    }

    private void updateMediaSession() throws RemoteException {
        MediaSessionCompat.Token newToken = service.getSessionToken();
        // Acts only when the token really changes, including from null to a token or from a token
        // to null; an equal token leaves the controller and registration untouched.
        if ((sessionToken == null && newToken != null) || (sessionToken != null && !sessionToken.equals(newToken))) {
            // The callback and receiver are detached from the old controller before it is
            // replaced.
            unregister();

            this.sessionToken = newToken;

            if (this.sessionToken != null) {
                controller = new MediaControllerCompat(service, sessionToken);
                transportControls = controller.getTransportControls();

                // Re-registers on the new controller only while in the foreground; otherwise
                // registration waits for start().
                if (isForeground) {
                    register();
                }
            }
        }
    }

    private void updateNotification() {
        // Fresh values are read from the controller instead of relying on the callback's
        // arguments.
        metadata = controller.getMetadata();
        playbackState = controller.getPlaybackState();

        // STOPPED and NONE are left to the idle check, which removes the notification.
        if (playbackState  == null || playbackState.getState() == PlaybackStateCompat.STATE_STOPPED
                || playbackState.getState() == PlaybackStateCompat.STATE_NONE) {
            return;
        }

        Notification notification;
        try {
            // Any failure or null result skips this update and leaves the previously posted
            // notification as it is.
            notification = buildNotification();
            if (notification == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // The ongoing flag from addPlayPauseAction drives the foreground state. Ongoing while not
        // in the foreground starts the foreground; in the foreground but no longer ongoing
        // (paused) leaves it and keeps the notification. Custom actions without the playback
        // action never set ongoing, so the service then never enters the foreground here.
        boolean isOngoing = (notification.flags&Notification.FLAG_ONGOING_EVENT) != 0;
        if (isForeground) {
            if (!isOngoing) {
                stopForeground(false);
            }
            notificationManager.notify(33, notification);
        } else {
            if (isOngoing) {
                startForegroundNotification(notification);
            } else {
                notificationManager.notify(33, notification);
            }
        }
    }

    private void register() {
        if (controller != null && !receiverRegistered) {
            // The manager link is set before registering so that the first callback already finds
            // it.
            callback.manager = this;
            controller.registerCallback(callback);

            /*
             * Without register, the clear action couldn't be received in notification,
             * then the notification couldn't be removed.
             */
            final IntentFilter filter = new IntentFilter("io.privobex.android.sdk.media.clear");
            service.registerReceiver(this, filter);
            receiverRegistered = true;
        }
    }

    private void unregister() {
        if (controller != null && receiverRegistered) {
            controller.unregisterCallback(callback);
            callback.manager = null;
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the exception is swallowed so teardown always reaches the flag
                // reset.
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
            }
            receiverRegistered = false;
        }
    }

    private Notification buildNotification() throws Exception {
        // Both are needed for the title, the text and the play/pause choice; null means there is
        // nothing to post yet.
        if (metadata == null || playbackState == null) {
            return null;
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(
                service, "io.privobex.android.sdk.media");

        int[] show;
        if (options.getActions() == null) {
            builder.addAction(
                    valueOrDefault(options.getSkipPrevDrawableResId(), R.drawable.ic_skip_previous_white_24dp),
                    service.getString(R.string.label_previous),
                    prevIntent);

            addPlayPauseAction(builder);

            builder.addAction(
                    valueOrDefault(options.getSkipNextDrawableResId(), R.drawable.ic_skip_next_white_24dp),
                    service.getString(R.string.label_next),
                    nextIntent);

            builder.addAction(
                    valueOrDefault(options.getClearDrawableResId(), R.drawable.ic_clear_white_24dp),
                    service.getString(R.string.label_clear),
                    clearIntent);

            // For the default order (previous, play/pause, next, clear), index 1 puts only
            // play/pause in the compact view.
            show = new int[]{1};
        } else {
            for (String action : options.getActions()) {
                addAction(builder, action);
            }
            // Indices refer to positions among the actions actually added, in list order.
            show = options.getCompatActionIndices();
        }

        final MediaDescriptionCompat description = metadata.getDescription();
        // A fixed large icon from the options wins over per-track artwork; the cache is consulted
        // only when none is set and the description has an icon URI.
        Bitmap artwork = options.getLargeIcon();
        String uri = null;
        if (artwork == null && description.getIconUri() != null) {
            uri = description.getIconUri().toString();
            // If the icon is cached, simply get it from cache
            artwork = ArtworkCache.getInstance().get(uri);
        }

        // The chronometer and time fields set here are overwritten by updateTimeInfo below.
        builder
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(show)
                        .setMediaSession(sessionToken))
                .setColor(options.getColor())
                .setSmallIcon(options.getSmallIconResId() != 0 ? options.getSmallIconResId() : R.drawable.site_icon_white_24px)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setUsesChronometer(true)
                .setContentTitle(description.getTitle())
                .setContentText(description.getDescription())
                .setLargeIcon(artwork)
                .setDeleteIntent(clearIntent);

        try {
            String targetActivityClassName = options.getTargetClassName();
            // If targetActivityClassName is empty, it won't open any activity after user taps notification.
            if (!TextUtils.isEmpty(targetActivityClassName)) {
                // Class.forName with an unknown name throws ClassNotFoundException, which leaves
                // the notification without a content intent instead of failing the build.
                Intent intent = new Intent(service, Class.forName(targetActivityClassName));
                builder.setContentIntent(PendingIntent.getActivity(service, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            }
        } catch (ClassNotFoundException ignore) {
        }

        // Must run after the setUsesChronometer(true) above, so that its decision is the one kept.
        updateTimeInfo(builder);

        // Icon not cached yet: load it and update the notification when it is ready.
        if (uri != null && artwork == null) {
            // The same builder is passed on, so the callback can add the bitmap to this
            // notification and repost it.
            loadLargeIcon(uri, builder);
        }

        return builder.build();
    }


    private boolean isNotLiveStream() {
        // Media counts as not live only with a non-empty media id that lacks the "live:" prefix;
        // for example, "live:123" or a missing id both hide the elapsed-time chronometer.
        return metadata != null && !TextUtils.isEmpty(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                && !metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).startsWith("live:");
    }

    /**
     * Schedule to stop and cancel notification and remove notification from notification bar
     */
    private void scheduleIdleCheck() {
        // Removes everything pending on this handler, so at most the newest idle check is waiting.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state is re-read after 500 ms, and the notification is removed only if
                // playback is still STOPPED or NONE.
                playbackState = controller.getPlaybackState();
                if (playbackState.getState() == PlaybackStateCompat.STATE_STOPPED
                        || playbackState.getState() == PlaybackStateCompat.STATE_NONE) {
                    cancelNotification();
                }
            }
        }, 500);
    }

    /**
     * Cancel the scheduled idle check.
     */
    private void cancelIdleCheck() {
        // Idle checks are the only work posted to this handler, so clearing all of it cancels just
        // those.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Check the MediaNotificationManager is started or not.
     */
    public boolean isRegistered() {
        // True after register() until unregister(), which a session-token change also performs.
        return receiverRegistered;
    }

    /**
     * Start to watch playback status and update notification.
     */
    public void start() {
        // The callback is registered before the first update, so changes after this snapshot are
        // not missed.
        register();
        updateNotification();
    }

    /**
     * Stop to watch playback status and update notification.
     */
    public void stop() {
        unregister();
        // Detaching first keeps a late session callback from reposting the notification after it
        // is cancelled.
        cancelNotification();
    }

    /**
     * Cancel and remove notification from notification bar.
     */
    public void cancelNotification() {
        notificationManager.cancel(33);
        if (isForeground) {
            // In the foreground, stopForeground(true) also removes the notification and takes the
            // service out of the foreground state.
            stopForeground(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver is registered only for the clear action, so that is the only case handled.
        switch (intent.getAction()) {
            case "io.privobex.android.sdk.media.clear":
                PlaybackStateCompat current = controller.getPlaybackState();
                // Read before the transport call. It is true only on the bound path, because
                // stop() from PAUSED still produces a state change that must be consumed.
                boolean alreadyPaused = service.isBound() && current != null
                        && current.getState() == PlaybackStateCompat.STATE_PAUSED;
                if (service.isBound()) {
                    transportControls.pause();
                } else {
                    transportControls.stop();
                }
                // Set before the notification is cancelled, so the state change caused by the
                // pause or stop above is skipped instead of posting the notification again. Pausing
                // paused playback changes no state, so then there is nothing to skip.
                clearRequested = !alreadyPaused;
                // Cancels even while playing and leaves the foreground, so the clear always
                // removes the notification.
                cancelNotification();
                break;
        }
    }
}
