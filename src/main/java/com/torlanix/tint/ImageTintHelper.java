package com.torlanix.tint;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.torlanix.TorlaNixApp;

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

    /** The drawable resource, tinted as tintDrawable does. */
    public static Drawable getTintedDrawable(int drawableRes, int color, int pressedColor) {
        return tintDrawable(TorlaNixApp.getAppResources().getDrawable(drawableRes), color, pressedColor);
    }

    public static Drawable createTintedDrawable(int drawableRes, int color, int pressedColor) {
        return getTintedDrawable(drawableRes, color, pressedColor);
    }

    public static Drawable tint(int drawableRes, int color, int pressedColor) {
        return getTintedDrawable(drawableRes, color, pressedColor);
    }

    public static void setBackgroundTint(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /** The drawable resource as the view's background, tinted. */
    public static void tintBackground(View view, int drawableRes, int color) {
        view.setBackground(getTintedDrawable(drawableRes, color, color));
    }

    public static void tintImage(ImageView view, int color, int pressedColor) {
        if (view.getDrawable() != null) {
            view.setImageDrawable(tintDrawable(view.getDrawable(), color, pressedColor));
        }
    }

    public static void tintImageButton(ImageView button, int color, int pressedColor) {
        tintImage(button, color, pressedColor);
    }

    /** The text and its compound drawables in the colour (pressedColor while pressed). */
    public static void setTextColors(TextView view, int color, int pressedColor) {
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        Drawable[] drawables = view.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = tintDrawable(drawables[i], color, pressedColor);
            }
        }
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void applyTint(TextView view, int color, int pressedColor) {
        setTextColors(view, color, pressedColor);
    }

    public static void setTextColor(TextView view, int color) {
        setTextColors(view, color, color);
    }

    public static void tintText(TextView view, int color) {
        setTextColors(view, color, color);
    }
}
