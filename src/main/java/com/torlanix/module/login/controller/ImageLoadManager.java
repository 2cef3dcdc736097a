/*
 * Routes image loads from the login screens to one app-wide LoginImageCallback, which the hosting
 * screen sets and release drops.
 */
package com.torlanix.module.login.controller;

import android.widget.ImageView;

import com.torlanix.module.login.callback.LoginImageCallback;

/**
 * Loads the login screens' images through the hosting screen.
 */
public class ImageLoadManager {
    private static final ImageLoadManager INSTANCE = new ImageLoadManager();
    private LoginImageCallback callback;

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(LoginImageCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    public void load(String url, ImageView imageView) {
        // There is no null check here: setCallback must have run, and after release this call
        // throws NullPointerException.
        callback.loadImage(url, imageView);
    }
}
