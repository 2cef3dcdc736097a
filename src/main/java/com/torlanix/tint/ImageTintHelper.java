package com.torlanix.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * Tints drawables in the shop's theme colours.
 */
public final class ImageTintHelper {
    private ImageTintHelper() {
    }

    /** A tinted copy of the drawable: {@code color} normally, {@code pressedColor} while pressed. */
    public static Drawable tintDrawable(Drawable drawable, int color, int pressedColor) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        return wrapped;
    }

    /** Tints the image's drawable (pressed state in pressedColor). */
    public static void tint(ImageView imageView, int color, int pressedColor) {
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(tintDrawable(imageView.getDrawable(), color, pressedColor));
        }
    }
}
