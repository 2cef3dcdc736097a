// Stand-in for the VR video renderer com.vr.library.MDVRLibrary (MD360Player4Android 2.x API; not
// served): plain, it draws nothing. build() hands the caller a video Surface (from a SurfaceTexture)
// on the main thread, as the real renderer does once its GL texture exists, and keeps the modes.
package com.vr.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class MDVRLibrary {

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public static final class Builder {
        private int displayMode = 101;
        private int interactiveMode = 1;
        private int projectionMode = 207;
        private IOnSurfaceReadyCallback callback;

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder projectionMode(int mode) {
            projectionMode = mode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The GLSurfaceView argument is ignored in this stub, while the real library renders the
         * projected video into that view.
         */
        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            final MDVRLibrary library = new MDVRLibrary(this);
            final IOnSurfaceReadyCallback readyCallback = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!library.destroyed) {
                        readyCallback.onSurfaceReady(library.surface);
                    }
                }
            });
            return library;
        }
    }

    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private boolean destroyed;
    private boolean resumed;
    private final Surface surface = new Surface(new SurfaceTexture(0));

    private MDVRLibrary(Builder builder) {
        displayMode = builder.displayMode;
        interactiveMode = builder.interactiveMode;
        projectionMode = builder.projectionMode;
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public void onResume(Context context) {
        resumed = true;
    }

    public void onPause(Context context) {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onDestroy() {
        destroyed = true;
        surface.release();
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void notifyPlayerChanged() {
    }

    /**
     * This stub ignores the size it is given, while the real library uses the video's width and
     * height to keep the projected picture in proportion.
     */
    public void onTextureResize(float width, float height) {
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getProjectionMode() {
        return projectionMode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public void switchInteractiveMode(Activity activity, int mode) {
        interactiveMode = mode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }
}
