/*
 * Loads an image from a URL into a view, and ImageLoadManager forwards every load here.
 */
package com.torlanix.module.login.callback;

import android.widget.ImageView;

public interface LoginImageCallback {
    void loadImage(String url, ImageView imageView);
}
