/*
 * Static helpers that colour drawables, images, text and backgrounds. Most paths end in
 * tintDrawable, which mutates the drawable, wraps it with DrawableCompat and gives it a two-state
 * tint list, pressed first and then default. The rounded bars are new GradientDrawables on each
 * call. getTintedDrawable loads resources through the application context.
 */
package com.torlanix.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.ThemeColors;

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
        // An ImageView with no drawable is left as it is.
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(tintDrawable(imageView.getDrawable(), color, pressedColor));
        }
    }

    public static void tintText(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /** A tinted copy of the drawable: {@code color} normally, {@code pressedColor} while pressed. */
    public static Drawable tintDrawable(Drawable drawable, int color, int pressedColor) {
        // mutate comes before wrap, so the tint stays on this drawable and does not reach the
        // shared state of other drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        return wrapped;
    }

    /** The add-to-cart button's background: a rounded bar in the theme colour. */
    public static Drawable getAddShoppingCartBackground() {
        return roundedBar(ThemeColors.getNavigationBarColor());
    }

    public static Drawable getNotStartBackground() {
        return roundedBar(0xFFE0E0E0);
    }

    public static Drawable getSoldOutBackground() {
        return roundedBar(0xFFBDBDBD);
    }

    private static Drawable roundedBar(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadius takes pixels, so the radius is 8 px whatever the screen density.
        drawable.setCornerRadius(8);
        return drawable;
    }

    public static void setBackgroundTint(View view, int color) {
        // Tints the view's current background instead of replacing it.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /** The drawable resource as the view's background, tinted. */
    public static void tintBackground(View view, int drawableRes, int color) {
        // Both states get the same colour, so the background does not change when pressed.
        view.setBackground(getTintedDrawable(drawableRes, color, color));
    }

    /** The text and its compound drawables in the colour (pressedColor while pressed). */
    public static void setTextColors(TextView view, int color, int pressedColor) {
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        // The array is left, top, right, bottom; null slots stay null and are passed back
        // unchanged.
        Drawable[] drawables = view.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = tintDrawable(drawables[i], color, pressedColor);
            }
        }
        // The tinted wrappers are set back with their intrinsic sizes as bounds.
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void setTextColor(TextView view, int color) {
        setTextColors(view, color, color);
    }

}
