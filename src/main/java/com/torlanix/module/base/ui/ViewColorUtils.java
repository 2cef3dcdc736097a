/*
 * Replaces a view's background with ImageTintHelper's tinted version of it, passing both the
 * normal and the pressed colour. A view without a background is left untouched.
 */
package com.torlanix.module.base.ui;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.torlanix.tint.ImageTintHelper;

public final class ViewColorUtils {
    private ViewColorUtils() {
    }

    /** Tints the view's background: normal colour, and pressedColor while pressed. */
    public static void tintBackground(View view, int color, int pressedColor) {
        if (view.getBackground() != null) {
            ViewCompat.setBackground(view, ImageTintHelper.tintDrawable(view.getBackground(), color, pressedColor));
        }
    }
}
