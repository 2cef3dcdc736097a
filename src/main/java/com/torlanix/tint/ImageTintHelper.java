package com.torlanix.tint;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints drawables in the shop's theme colours.
 */
public final class ImageTintHelper {
    private ImageTintHelper() {
    }

    /** The drawable resource, tinted like tintDrawable. */
    public static Drawable getTintedDrawable(int drawableRes, int color, int pressedColor) {
        return tintDrawable(ContextCompat.getDrawable(TorlaNixApp.getAppContext(), drawableRes), color, pressedColor);
    }

    public static void tintImage(ImageView imageView, int color, int pressedColor) {
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(tintDrawable(imageView.getDrawable(), color, pressedColor));
        }
    }

    public static void tintText(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /** A tinted copy of the drawable: {@code color} normally, {@code pressedColor} while pressed. */
    public static Drawable tintDrawable(Drawable drawable, int color, int pressedColor) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        return wrapped;
    }
}
