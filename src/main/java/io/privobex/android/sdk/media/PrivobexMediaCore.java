/*
 * Connects to PrivobexMediaService through a MediaBrowserCompat, sending the stored credential and
 * identity token as root extras, and wraps the caller's connection callback. When the connection
 * succeeds, it builds a MediaControllerCompat, rebinds the UI container and ad helper to it, and
 * registers ControllerCallback so that session extras drive the video view. The constructors only
 * create the browser; callers must connect it through getMediaBrowser(). setIdentity needs a live
 * connection. uiContainer, imaHelper, mediaController and videoRenderType are shared between the
 * public setters, the connection callback and the controller callback.
 */
package io.privobex.android.sdk.media;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vr.library.MDVRLibrary;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalderio.android.util.AppUtils;

import io.privobex.android.sdk.base.credential.Credential;
import io.privobex.android.sdk.base.identity.Identity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PrivobexMediaCore {

    // mediaBrowser children options
    public static final String PARENT_ID_VODS = "vods";
    public static final String PARENT_ID_LIVES = "lives";
    public static final String SUBSCRIBE_CHILDREN_OPTIONS_SORT = "sort";
    public static final String SUBSCRIBE_CHILDREN_OPTIONS_OWNER_MEMBER_ID = "owner_member_id";
    public static final String LIVE_ID_PREFIX = "live:";
    public static final String ITEM_ID_PLAYLIST_PREFIX = "plist:";

    /**
     * Every method here is called only by PrivobexMediaCore. onUnbind fires when a different
     * container replaces this one, and onMediaBrowserConnected fires on binding while connected.
     * The suspended and failed hooks fire from the wrapped connection callback. getVideoContainer
     * must not return null, because binding and render changes call removeAllViews on it. The ad
     * container is optional and is only searched for the ad view tag.
     */
    public interface UiContainer {
        void onMediaBrowserConnected(PrivobexMediaCore privobexMediaCore);

        void onUnbind(PrivobexMediaCore privobexMediaCore);

        void onMediaBrowserConnectionSuspended();

        void onMediaBrowserConnectionFailed();

        @NonNull
        ViewGroup getVideoContainer();

        @Nullable
        ViewGroup getAdContainer();
    }

    // callback errors
    public static class ErrorReason {

        public static final String UNKNOWN = "UNKNOWN";
        public static final String MEDIA_PERMISSION_DENIAL = "MEDIA_PERMISSION_DENIAL";
        public static final String NETWORK_ERROR = "NETWORK_ERROR";
        public static final String DATA_DESERIALIZE_ERROR = "DATA_DESERIALIZE_ERROR";
        public static final String INTERNAL_ERROR = "INTERNAL_ERROR";
        public static final String NOT_FOUND = "NOT_FOUND";
        public static final String NOT_PUBLIC = "NOT_PUBLIC";
        public static final String TEMPORARILY_UNAVAILABLE = "TEMPORARILY_UNAVAILABLE";

        @Retention(RetentionPolicy.CLASS)
        @StringDef({
                UNKNOWN,
                MEDIA_PERMISSION_DENIAL, NETWORK_ERROR, DATA_DESERIALIZE_ERROR,
                INTERNAL_ERROR, NOT_FOUND, NOT_PUBLIC, TEMPORARILY_UNAVAILABLE
        })
        public @interface ErrorReasonType {
        }
    }

    // live options
    public static final String LIVE_EXTRA_BROADCAST_START_TIME = "broadcastStartTime";
    public static final String LIVE_EXTRA_BROADCAST_STATE = "broadcastingState";
    public static final String LIVE_EXTRA_BROADCAST_STATE_WAIT_STREAM = "waitingForStream";
    public static final String LIVE_EXTRA_BROADCAST_STATE_LIVE = "live";
    public static final String LIVE_EXTRA_EVENT_STATE = "eventState";
    public static final String LIVE_EXTRA_EVENT_STATE_READY = "ready";
    public static final String LIVE_EXTRA_EVENT_STATE_STARTED = "started";
    public static final String LIVE_EXTRA_EVENT_STATE_ENDED = "ended";
    public static final String LIVE_EXTRA_STATISTICS_CCU = "ccu";
    public static final String LIVE_EXTRA_STATISTICS_HIT_COUNT = "hit_count";
    public static final String LIVE_EXTRA_CURRENT_DATE_TIME = "live_date_time";
    public static final String PLAY_OPTION_LIVE_LOW_LATENCY_FIRST = "LOW_LATENCY";

    public static final String PLAY_OPTION_SEEK_TIME = "PLAY_OPTION_SEEK_TIME";

    // Bundle key/value
    public static final String EVENT_TYPE = "EVENT_TYPE";
    public static final String EVENT_MEDIA_BROWSER_SERVICE_ERROR = "EVENT_MEDIA_BROWSER_SERVICE_ERROR";
    public static final String EVENT_PLAYER_ERROR_MESSAGE = "EVENT_PLAYER_ERROR_MESSAGE";

    // Custom action commands
    public static final String COMMAND_FOREGROUND = "COMMAND_FOREGROUND";
    public static final String COMMAND_STOP_FOREGROUND = "COMMAND_STOP_FOREGROUND";

    /**
     * COMMAND_DISABLE_AUDIO, KEY_DISABLE_AUDIO and EXTRA_IS_AUDIO_DISABLED all hold the same
     * string, so they all address the same Bundle key or action name.
     */
    public static final String COMMAND_DISABLE_AUDIO = "DISABLE_AUDIO";
    public static final String COMMAND_GET_VIDEO_FORMATS = "COMMAND_GET_VIDEO_FORMATS";
    public static final String COMMAND_SET_FORMAT_INDEX = "SET_FORMAT_INDEX";

    public static final String EXTRA_SERVICE_FOREGROUND_IS_ENABLED = "EXTRA_FG_IS_ENABLED";

    public static final String KEY_DISABLE_AUDIO = "DISABLE_AUDIO";

    // Bundle key/value for Android internal getting info or display MediaBrowser error message.
    public static final String KEY_MEDIA_BROWSER_ERROR_MESSAGE = "KEY_MEDIA_BROWSER_ERROR_MESSAGE";
    public static final String KEY_MEDIA_BROWSER_ERROR_REASON = "KEY_MEDIA_BROWSER_ERROR_REASON";
    public static final String KEY_ALL_VIDEO_FORMATS = "ALL_VIDEO_FORMATS";
    public static final String KEY_CURRENT_VIDEO_FORMAT_INDEX = "CURRENT_VIDEO_FORMAT_INDEX";

    public static final String KEY_PAGE_TOKEN = "KEY_PAGE_TOKEN";
    public static final String KEY_NOTIFICATION_OPTIONS = "KEY_NOTIFICATION_OPTIONS";
    public static final String KEY_VIDEO_RENDER_TYPE = "KEY_VIDEO_RENDER_TYPE";
    public static final String EXTRA_IS_AUDIO_DISABLED = "DISABLE_AUDIO";
    public static final String EXTRA_CONTENT_TYPE = "CONTENT_TYPE";
    public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    public static final String DRM_LICENSE_URL = "drm_license_url";
    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";


    /**
     * Render types are read from session extras under KEY_VIDEO_RENDER_TYPE. Zero is not a render
     * type: it means no view has been built, and Bundle.getInt returns it when the key is missing.
     */
    public static final int VIDEO_RENDER_TYPE_PLAIN = 1;
    public static final int VIDEO_RENDER_TYPE_360 = 2;
    public static final int AD_PLAYBACK_ID = -2;
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    private UiContainer uiContainer;
    private ImaHelperBase imaHelper;
    private MediaBrowserCompat.ConnectionCallback connectionCallback;
    private Identity identity;
    /**
     * Render type of the view currently built in the video container, or 0 for none.
     * updateVideoView rebuilds the view only when the incoming type differs from this value.
     */
    private int videoRenderType;

    @DisplayMode
    private int displayMode = DISPLAY_MODE_NORMAL;

    @Retention(RetentionPolicy.CLASS)
    @IntDef({DISPLAY_MODE_NORMAL, DISPLAY_MODE_CARDBOARD})
    public @interface DisplayMode {
    }

    /**
     * Both values are passed unchanged to the VideoGLSurfaceView constructor and to
     * MDVRLibrary.switchDisplayMode.
     */
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_CARDBOARD = 102;


    @PlaneProjectionMode
    private int planeProjectionMode = PLANE_PROJECTION_MODE_FIT;

    @Retention(RetentionPolicy.CLASS)
    @IntDef({PLANE_PROJECTION_MODE_FIT, PLANE_PROJECTION_MODE_CROP, PLANE_PROJECTION_MODE_FULL})
    public @interface PlaneProjectionMode {
    }

    /**
     * These values go unchanged to VideoGLSurfaceView, both at construction for plain video and
     * through its switchDisplayMode.
     */
    public static final int PLANE_PROJECTION_MODE_FIT = 207;
    public static final int PLANE_PROJECTION_MODE_CROP = 208;
    public static final int PLANE_PROJECTION_MODE_FULL = 209;


    /**
     * Because it is a MediaControllerCompat.Callback, a helper is registered on the media
     * controller and receives session events directly. PrivobexMediaCore pushes the current
     * container, controller and plane projection mode into it whenever any of them changes.
     */
    public abstract static class ImaHelperBase extends MediaControllerCompat.Callback {
        static final String KEY_AD_TAG = "AD_TAG";

        public abstract void setAdUiComponent(@Nullable UiContainer uiContainer);

        public abstract void setMediaControllerCompat(MediaControllerCompat mediaControllerCompat);

        public abstract void setPlaneProjectionMode(@PlaneProjectionMode int planeProjectionMode);

    }

    /**
     * Creates the media browser without connecting it. No UI container is bound until
     * setUiContainer is called.
     */
    public PrivobexMediaCore(@NonNull Identity identity, @NonNull MediaBrowserCompat.ConnectionCallback callBack) {
        super();
        initialize(identity, callBack);
    }

    /**
     * initialize must run first, because setUiContainer reads mediaBrowser. While unconnected,
     * binding here only clears the video container's existing children.
     */
    public PrivobexMediaCore(@NonNull UiContainer uiContainer, @NonNull Identity identity, @NonNull MediaBrowserCompat.ConnectionCallback callBack) {
        super();
        initialize(identity, callBack);
        setUiContainer(uiContainer);
    }


    /**
     * Wraps the caller's callback so that the controller and UI are set up before the caller hears
     * of a connection, and so that a failed connection first retries with a fresh credential
     * check.
     */
    private void initialize(@NonNull Identity identity, @NonNull final MediaBrowserCompat.ConnectionCallback callBack) {
        this.identity = identity;
        connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                try {
                    // The controller must exist before the rebind below, because setUiContainer
                    // reads mediaController.getExtras().
                    createMediaController(mediaBrowser.getSessionToken());
                    UiContainer ui = uiContainer;
                    // cleared so that setUiContainer binds the same container again
                    uiContainer = null;
                    // With the field set to null, the identity check in setUiContainer passes, so
                    // the same container is bound again. This runs onMediaBrowserConnected and
                    // builds the video view from the new session's extras.
                    PrivobexMediaCore.this.setUiContainer(ui);

                    if (imaHelper != null) {
                        // Passing the stored instance back in registers it on the new controller.
                        // Since it equals this.imaHelper, nothing is unregistered first.
                        setImaHelper(imaHelper);
                    }

                    callBack.onConnected();
                } catch (RemoteException e) {
                    mediaBrowser.disconnect();
                    if (uiContainer != null) {
                        uiContainer.onMediaBrowserConnectionFailed();
                    }
                    callBack.onConnectionFailed();
                }
            }

            @Override
            public void onConnectionSuspended() {
                if (uiContainer != null) {
                    uiContainer.onMediaBrowserConnectionSuspended();
                }
                callBack.onConnectionSuspended();
            }

            @Override
            public void onConnectionFailed() {
                // Validates the credential asynchronously. On success, a new MediaBrowserCompat is
                // built with fresh root extras and the same wrapper callback, replacing the field,
                // and it is connected. If that attempt fails too, this cycle starts again.
                Credential.validate()
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                connectMediaBrowser(connectionCallback);
                                mediaBrowser.connect();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (uiContainer != null) {
                                    uiContainer.onMediaBrowserConnectionFailed();
                                }
                                callBack.onConnectionFailed();
                            }
                        });
            }
        };
        connectMediaBrowser(connectionCallback);
    }

    /**
     * Builds the root extras and the browser, but does not connect. The credential is nested under
     * KEY_CREDENTIAL only when Credential.isAuthorized() is true. The identity token is always
     * added, so identity must be set before this runs.
     */
    private void connectMediaBrowser(MediaBrowserCompat.ConnectionCallback connectionCallback) {
        Bundle rootExtras = new Bundle();

        if (Credential.isAuthorized()) {
            Credential credential = new Credential();
            Bundle privobexAuth = new Bundle();
            privobexAuth.putParcelable("KEY_CREDENTIAL", credential);
            rootExtras.putBundle("KEY_CREDENTIAL", privobexAuth);
        }

        rootExtras.putString("KEY_IDENTITY", identity.getToken());

        mediaBrowser = new MediaBrowserCompat(Credential.getContext(),
                new ComponentName(Credential.getContext(), PrivobexMediaService.class),
                connectionCallback,
                rootExtras);
    }

    /**
     * Throws RemoteException if the session token cannot be used. ControllerCallback is a static
     * class that holds its owner in a field, so it can detach itself and drop that reference when
     * the session ends.
     */
    private void createMediaController(MediaSessionCompat.Token token) throws RemoteException {
        mediaController = new MediaControllerCompat(Credential.getContext(), token);
        ControllerCallback callback = new ControllerCallback();
        callback.owner = this;
        mediaController.registerCallback(callback);
    }

    /**
     * Binds the given container; the video view is created once the media browser is connected.
     *
     * @param uiContainer the container to bind, or null to unbind the current one
     * @return The instance of {@link PrivobexMediaCore}.
     */
    public PrivobexMediaCore setUiContainer(@Nullable UiContainer uiContainer) {

        // Binding the container that is already bound does nothing, so views are not rebuilt and
        // no unbind is sent.
        if (this.uiContainer != uiContainer) {

            if (this.uiContainer != null) {
                this.uiContainer.onUnbind(this);
            }

            this.uiContainer = uiContainer;

            if (imaHelper != null) {
                imaHelper.setAdUiComponent(this.uiContainer);
            }

            if (this.uiContainer != null) {
                // Views left by a previous binding are removed before anything new is added, so
                // the container never holds two video views.
                if (this.uiContainer.getVideoContainer().getChildCount() > 0) {
                    this.uiContainer.getVideoContainer().removeAllViews();
                }

                if (mediaBrowser.isConnected()) {
                    this.uiContainer.onMediaBrowserConnected(this);
                    // Resetting to 0 forces updateVideoView to rebuild even when the render type
                    // has not changed. For example, if the type was 2 in the old container and the
                    // extras still say 2, then 2 != 0 and a new 360 view is created in this
                    // container.
                    videoRenderType = 0;
                    updateVideoView(mediaController.getExtras());
                }
            }
        }
        return this;
    }

    public PrivobexMediaCore setImaHelper(@NonNull ImaHelperBase imaHelper) {
        // While connected, the controller callback is moved from the old helper to the new one.
        // When not connected, the helper is only stored, and onConnected registers it once a
        // controller exists.
        if (mediaBrowser.isConnected()) {
            // change to new mediaController callback
            if (this.imaHelper != null && this.imaHelper != imaHelper) {
                mediaController.unregisterCallback(this.imaHelper);
            }

            mediaController.registerCallback(imaHelper);
        }

        this.imaHelper = imaHelper;

        if (uiContainer != null) {
            this.imaHelper.setAdUiComponent(uiContainer);
        }

        // mediaController stays null until the first successful connection, so a helper set
        // earlier gets its controller in onConnected instead.
        if (mediaController != null) {
            this.imaHelper.setMediaControllerCompat(mediaController);
        }

        this.imaHelper.setPlaneProjectionMode(planeProjectionMode);

        return this;
    }

    @DisplayMode
    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * The mode is stored for views built later. It is also applied now to any VideoGLSurfaceView
     * found by tag in the video container and the ad container, but only when a container is bound
     * and attached to an Activity.
     */
    public void setDisplayMode(@DisplayMode int mode) {
        displayMode = mode;
        if (uiContainer != null) {
            Activity activity = AppUtils.getActivity(uiContainer.getVideoContainer());
            if (activity != null) {
                applyDisplayMode(mode, activity, uiContainer.getVideoContainer().findViewWithTag(activity.getString(R.string.video_view_tag)));
                if (uiContainer.getAdContainer() != null) {
                    applyDisplayMode(mode, activity, uiContainer.getAdContainer().findViewWithTag(activity.getString(R.string.ad_view_tag)));
                }
            }
        }
    }

    /**
     * The identity is stored and sent to the service as a KEY_IDENTITY custom action only while
     * connected. Otherwise this throws, and the old identity stays; that identity's token is also
     * what a later reconnect sends.
     */
    public void setIdentity(Identity identity) {
        if (mediaBrowser.isConnected()) {
            this.identity = identity;
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_IDENTITY", this.identity);
            mediaController.getTransportControls().sendCustomAction("KEY_IDENTITY", bundle);
        } else {
            throw new IllegalStateException("MediaBrowser not connected!");
        }
    }


    @PlaneProjectionMode
    public int getPlaneProjectionMode() {
        return planeProjectionMode;
    }

    /**
     * The helper is updated here only when a container is bound. A helper set later receives the
     * current mode through setImaHelper instead.
     */
    public void setPlaneProjectionMode(@PlaneProjectionMode int planeProjectionMode) {
        this.planeProjectionMode = planeProjectionMode;
        if (uiContainer != null) {
            if (imaHelper != null) {
                imaHelper.setPlaneProjectionMode(planeProjectionMode);
            }

            Activity activity = AppUtils.getActivity(uiContainer.getVideoContainer());
            if (activity != null) {
                applyPlaneProjectionMode(planeProjectionMode, activity, uiContainer.getVideoContainer().findViewWithTag(activity.getString(R.string.video_view_tag)));
                if (uiContainer.getAdContainer() != null) {
                    applyPlaneProjectionMode(planeProjectionMode, activity, uiContainer.getAdContainer().findViewWithTag(activity.getString(R.string.ad_view_tag)));
                }
            }
        }
    }

    @NonNull
    public MediaBrowserCompat getMediaBrowser() {
        return mediaBrowser;
    }

    /**
     * Returns null until the media browser first connects.
     */
    @Nullable
    public MediaControllerCompat getMediaController() {
        return mediaController;
    }


    /**
     * Runs on binding and on each extras change from the session. Nothing is rebuilt unless the
     * render type differs from the last one. If the new type is 0, the old view is left in place
     * and only the stored type changes.
     */
    private void updateVideoView(Bundle extras) {
        if (uiContainer != null && uiContainer.getVideoContainer() != null) {
            int videoRenderType = extras.getInt(KEY_VIDEO_RENDER_TYPE);
            if (this.videoRenderType != videoRenderType) {
                if (imaHelper != null) {
                    // The helper receives the controller again on each render type change, before
                    // the old view is torn down.
                    imaHelper.setMediaControllerCompat(mediaController);
                }

                this.videoRenderType = videoRenderType;
                if (videoRenderType != 0) {
                    if (uiContainer.getVideoContainer().getChildCount() > 0) {
                        uiContainer.getVideoContainer().removeAllViews();
                    }

                    Activity activity = AppUtils.getActivity(uiContainer.getVideoContainer());
                    // If the browser has disconnected or the container is not in an Activity, the
                    // container stays empty, and the type is already recorded. No view appears
                    // until the type changes again or the container is rebound.
                    if (mediaBrowser.isConnected() && activity != null) {
                        FrameLayout frameLayout = new FrameLayout(activity);
                        frameLayout.setBackgroundColor(Color.BLACK);
                        uiContainer.getVideoContainer().addView(frameLayout);
                        frameLayout.setLayoutParams(Utils.getLayoutParamsBasedOnParent(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        VideoGLSurfaceView videoGLSurfaceView = null;
                        // Any nonzero type other than 360, including unknown values, builds the
                        // plain view. The third argument from the end is 5 in cardboard mode, and
                        // otherwise 2 for plain or 3 for 360. applyDisplayMode makes the same
                        // choice later. The 360 view uses projection 201 instead of
                        // planeProjectionMode, and applyDisplayMode checks for that value.
                        switch (videoRenderType) {
                            case VIDEO_RENDER_TYPE_PLAIN:
                            default:
                                videoGLSurfaceView = new VideoGLSurfaceView(
                                        activity,
                                        false,
                                        "ACTION_PLAY_CONTENT",
                                        "KEY_VOD_VIDEO_HEIGHT",
                                        "KEY_VOD_VIDEO_WIDTH",
                                        mediaController,
                                        displayMode,
                                        displayMode != DISPLAY_MODE_CARDBOARD ? 2 : 5,
                                        planeProjectionMode
                                );
                                break;
                            case VIDEO_RENDER_TYPE_360:
                                videoGLSurfaceView = new VideoGLSurfaceView(
                                        activity,
                                        false,
                                        "ACTION_PLAY_CONTENT",
                                        null,
                                        null,
                                        mediaController,
                                        displayMode,
                                        displayMode != DISPLAY_MODE_CARDBOARD ? 3 : 5,
                                        201
                                );
                                break;
                        }

                        if (displayMode == DISPLAY_MODE_CARDBOARD) {
                        }

                        // setDisplayMode and setPlaneProjectionMode find the view later by this
                        // tag, so it must match the tag they search for.
                        videoGLSurfaceView.setTag(activity.getString(R.string.video_view_tag));

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                Gravity.CENTER
                        );

                        frameLayout.addView(videoGLSurfaceView, layoutParams);
                    }
                }
            }
        }


    }

    /**
     * Does nothing unless the view is a VideoGLSurfaceView whose MDVRLibrary exists; instanceof is
     * false for null. The interactive mode is chosen to match what updateVideoView passes at
     * construction. For example, a 360 view in normal mode has projection 201 and gets 3.
     */
    private void applyDisplayMode(@DisplayMode int mode, Activity activity, View view) {
        if (view instanceof VideoGLSurfaceView) {
            VideoGLSurfaceView vgsv = (VideoGLSurfaceView) view;
            MDVRLibrary mdvrLibrary = vgsv.getMDVRLibrary();

            if (mdvrLibrary != null) {
                mdvrLibrary.switchDisplayMode(activity, mode);

                if (mode == DISPLAY_MODE_CARDBOARD) {
                    mdvrLibrary.switchInteractiveMode(activity, 5);
                } else if (mdvrLibrary.getProjectionMode() == 201) {
                    mdvrLibrary.switchInteractiveMode(activity, 3);
                } else {
                    mdvrLibrary.switchInteractiveMode(activity, 2);
                }
            }
        }
    }

    /**
     * Delegates to the view's own switchDisplayMode with the plane projection value. Other views,
     * and a missing view, are ignored.
     */
    private void applyPlaneProjectionMode(@PlaneProjectionMode int mode, Activity activity, View view) {
        if (view != null && view instanceof VideoGLSurfaceView) {
            VideoGLSurfaceView vgsv = (VideoGLSurfaceView) view;
            vgsv.switchDisplayMode(activity, mode);
        }
    }

    /**
     * Registered on each new controller by createMediaController. It keeps a link to its owner so
     * it can update the video view and unregister itself.
     */
    private static class ControllerCallback extends MediaControllerCompat.Callback {

        PrivobexMediaCore owner;

        @Override
        public void onExtrasChanged(Bundle extras) {
            if (owner != null) {
                // Extras that arrive after the browser has disconnected detach this callback
                // instead of touching views.
                if (owner.mediaBrowser.isConnected()) {
                    owner.updateVideoView(extras);
                } else {
                    onSessionDestroyed();
                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            // Clearing owner makes every later callback a no-op, and it drops the reference so
            // this callback no longer reaches the PrivobexMediaCore.
            if (owner != null) {
                owner.mediaController.unregisterCallback(this);
                owner = null;
            }
        }
    }
}
