/*
 * Hosts a GLSurfaceView driven by MDVRLibrary and ties it to a MediaControllerCompat session. When
 * the library reports its Surface, the view sends ACTION_ATTACH_SURFACE with that surface and
 * surfaceTag; when the GL surface is destroyed it sends ACTION_DETACH_SURFACE with the same tag.
 * Application-level lifecycle and configuration callbacks forward the host activity's resume,
 * pause, orientation and destroy events to the library. Video width and height read from
 * controller extras drive the texture size and an aspect-based display mode. The GL surface is
 * built in the constructor, released on window detach, rebuilt on reattach, and may be rebuilt by
 * switchDisplayMode.
 */
package io.privobex.android.sdk.media;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.vr.library.MDVRLibrary;
import com.jalderio.android.util.AppUtils;

class VideoGLSurfaceView extends ViewGroup {
    /**
     * Replaced by every initGlSurface and set to null by releaseGlSurface, which is why the
     * callbacks check it for null.
     */
    private MDVRLibrary mdvrLibrary;
    private GLSurfaceView glSurfaceView;
    private final boolean zOrderOverlay;
    private final MDVRLibrary.IOnSurfaceReadyCallback surfaceReadyListener;
    private final MDVRLibrary.Builder config;
    private final SurfaceHolder.Callback surfaceCallback;
    private final ComponentCallbacks componentCallbacks;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Last applied video aspect ratio; 0 until extras supply a nonzero one and again after each
     * release, so the next update always reapplies.
     */
    private float aspectRatio;
    /**
     * True when the video aspect is within 0.005 of the view's own; it lets switchDisplayMode
     * switch in place instead of rebuilding.
     */
    private boolean matchesViewAspect = false;
    /**
     * Set by onPause and cleared by onResume; while set, activity resumes do not resume the
     * library.
     */
    private boolean paused;

    public VideoGLSurfaceView(final Context context, boolean isZOrderOverlay,
                              final String surfaceTag, final String keyHeight, final String keyWidth,
                              final MediaControllerCompat mediaController, @PrivobexMediaCore.DisplayMode int displayMode, int viewAngleH, int viewAngleV) {
        super(context);
        this.zOrderOverlay = isZOrderOverlay;
        // Captured once and compared by identity in the lifecycle callbacks, so only this
        // activity's events reach the library.
        final Activity hostActivity = AppUtils.getActivity(this);
        this.surfaceReadyListener = new MDVRLibrary.IOnSurfaceReadyCallback() {
            @Override
            public void onSurfaceReady(Surface surface) {
                // Without a controller nothing is attached and the library is not resumed here.
                if (mediaController != null) {
                    mdvrLibrary.onResume(getContext());
                    Bundle extras = new Bundle();
                    extras.putString("SURFACE_TAG", surfaceTag);
                    extras.putParcelable("PLAYER_SURFACE", surface);
                    mediaController.getTransportControls().sendCustomAction("ACTION_ATTACH_SURFACE", extras);
                }
            }
        };

        this.config = MDVRLibrary.with(hostActivity).displayMode(displayMode).interactiveMode(viewAngleH).projectionMode(viewAngleV);

        this.surfaceCallback = new SurfaceHolder.Callback() {
            // One callback per view, created once and re-armed on each surfaceCreated.
            private final ExtrasCallback extrasCallback = new ExtrasCallback(keyHeight, keyWidth);

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Size tracking is enabled only when keyWidth is non-empty, and then
                // mediaController must be non-null since it is used without a check. The current
                // extras are applied at once so a size published before registration is not
                // missed.
                if(!TextUtils.isEmpty(keyWidth)) {
                    extrasCallback.surfaceView = VideoGLSurfaceView.this;
                    extrasCallback.activity = hostActivity;
                    VideoGLSurfaceView.this.updateAspectRatio(mediaController.getExtras(), keyWidth, keyHeight, hostActivity);
                    mediaController.registerCallback(extrasCallback);
                }

                if(mdvrLibrary != null) {
                    mdvrLibrary.notifyPlayerChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the references turns any late onExtrasChanged into a no-op.
                if(!TextUtils.isEmpty(keyWidth)) {
                    mediaController.unregisterCallback(extrasCallback);
                    extrasCallback.surfaceView = null;
                    extrasCallback.activity = null;
                }

                // Detach is sent only when a controller exists, matching the attach.
                if (mediaController != null) {
                    Bundle extras = new Bundle();
                    extras.putString("SURFACE_TAG", surfaceTag);
                    mediaController.getTransportControls().sendCustomAction("ACTION_DETACH_SURFACE", extras);
                }
            }
        };

        this.componentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration config) {
                if(mdvrLibrary != null) {
                    mdvrLibrary.onOrientationChanged(hostActivity);
                }
            }

            @Override
            public void onLowMemory() {

            }
        };

        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Both conditions are needed: another activity's resume, or a view paused through
                // onPause, leaves the library paused.
                if(!paused && activity == hostActivity) {
                    if(mdvrLibrary != null) {
                        mdvrLibrary.onResume(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(activity == hostActivity) {
                    if(mdvrLibrary != null) {
                        mdvrLibrary.onPause(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(activity == hostActivity) {
                    // The host's destruction ends this view's application registrations, since the
                    // application otherwise keeps holding these callbacks and through them the
                    // view and activity.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    activity.getApplication().unregisterComponentCallbacks(componentCallbacks);
                    if(mdvrLibrary != null) {
                        mdvrLibrary.onDestroy();
                    }
                }
            }
        };
        initGlSurface();
    }

    /**
     * Each call must be balanced by releaseGlSurface, which undoes the same two registrations and
     * discards the view and library built here.
     */
    private void initGlSurface() {
        ((Application)getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        getContext().getApplicationContext().registerComponentCallbacks(componentCallbacks);
        glSurfaceView = new GLSurfaceView(getContext());
        glSurfaceView.setZOrderMediaOverlay(zOrderOverlay);
        addView(glSurfaceView);
        this.mdvrLibrary = config.asVideo(surfaceReadyListener).build(glSurfaceView);
        glSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    private void updateAspectRatio(Bundle extras, String keyWidth, String keyHeight, Activity activity) {
        // Extras without the height read as 0 and are ignored before any division.
        int height = extras.getInt(keyHeight);
        if(height == 0) {
            return;
        }
        int width = extras.getInt(keyWidth);
        // Example: 1920 by 1080 gives 1.778; in a 1280 by 720 view the difference is under 0.005,
        // so the view matches and display mode 209 is requested.
        float newAspectRatio = (float) width / height;

        if (newAspectRatio != 0 && newAspectRatio != aspectRatio) {
            aspectRatio = newAspectRatio;
            matchesViewAspect = Math.abs(aspectRatio - (float) getWidth() / getHeight()) < 0.005f;
            mdvrLibrary.onTextureResize(width, height);
            if (matchesViewAspect) {
                switchDisplayMode(activity, 209);
            }
        }
    }

    /**
     * The library is paused before the GL view is removed and destroyed after it. removeCallback
     * comes after removeView, so the holder callback still sees the surface go away and sends the
     * detach action.
     */
    private void releaseGlSurface() {
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        getContext().getApplicationContext().unregisterComponentCallbacks(componentCallbacks);
        mdvrLibrary.onPause(getContext());
        removeView(glSurfaceView);
        glSurfaceView.getHolder().removeCallback(surfaceCallback);
        mdvrLibrary.onDestroy();
        mdvrLibrary = null;
        glSurfaceView = null;
        aspectRatio = 0;
    }

    void switchDisplayMode(Activity activity, int displayMode) {
        if(mdvrLibrary.getProjectionMode() == 201 || mdvrLibrary.getProjectionMode() == displayMode) {
            return;
        }

        // Matching aspect, or mode 209, switches with the GL thread briefly paused; any other case
        // rebuilds the GL surface and library first and then tells the new library the mode.
        if(matchesViewAspect || displayMode == 209) {
            glSurfaceView.onPause();
            mdvrLibrary.switchProjectionMode(activity, displayMode);
            glSurfaceView.onResume();
        } else {
            // recreate gl surface
            releaseGlSurface();
            initGlSurface();

            // notify library new display mode
            mdvrLibrary.switchProjectionMode(activity, displayMode);
        }
    }

    public MDVRLibrary getMDVRLibrary() {
        return mdvrLibrary;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already built the surface, so only a reattach after onDetachedFromWindow
        // released it builds again.
        if(glSurfaceView == null) {
            initGlSurface();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseGlSurface();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the GL child is laid out, filling the whole view.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (view == glSurfaceView) {
                view.layout(0, 0, r - l, b - t);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the GL child with this view's own specs and adopts its size; with no such child
        // the view measures 0 by 0.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (view == glSurfaceView) {
                view.measure(widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(view.getMeasuredWidth(), view.getMeasuredHeight());
                return;
            }
        }
        setMeasuredDimension(0,0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume all touch events
        return true;
    }

    /**
     * Explicit pause from the owner; the flag also keeps activity resumes from undoing it until
     * onResume is called.
     */
    public void onPause() {
        paused = true;
        if(mdvrLibrary != null) {
            mdvrLibrary.onPause(getContext());
        }
    }

    public void onResume() {
        paused = false;
        if(mdvrLibrary != null) {
            mdvrLibrary.onResume(getContext());
        }
    }

    /**
     * Forwards controller extras changes to the view's aspect update while surfaceView is set,
     * which is between surfaceCreated and surfaceDestroyed.
     */
    private static class ExtrasCallback extends MediaControllerCompat.Callback {
        final String heightKey;
        final String widthKey;

        VideoGLSurfaceView surfaceView;
        Activity activity;

        ExtrasCallback(String keyHeight, String keyWidth) {
            this.heightKey = keyHeight;
            this.widthKey = keyWidth;
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            if(surfaceView != null) {
                surfaceView.updateAspectRatio(extras, widthKey, heightKey, activity);
            }
        }
    }
}
