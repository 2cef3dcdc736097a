package com.torlanix.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.torlanix.module.base.ui.ThemeColors;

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
        drawable.setCornerRadius(8);
        return drawable;
    }
}
