/*
 * Resolves theme color attributes to color ints and builds tinted ColorStateLists for controls.
 * getColorStateList resolves a base color and colorControlActivated, then createColorStateList
 * pairs them with state specs in priority order. The disabled entry is taken from
 * colorControlNormal through getThemeColor. Lookups go through one shared static single-element
 * attribute array and a per-thread TypedValue.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.TypedValue;

/**
 * Helpers for resolving theme colors and building tinted color state lists.
 */
class ThemeUtils {
    /**
     * Each thread gets its own reusable TypedValue, so resolving attributes does not allocate on
     * every call.
     */
    private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    /**
     * A negated attribute means the state must be absent, so this spec matches views that are not
     * enabled.
     */
    static final int[] STATE_NOT_ENABLED =
            new int[]{-android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED =
            new int[]{android.R.attr.state_focused};
    static final int[] STATE_ACTIVATED =
            new int[]{android.R.attr.state_activated};
    static final int[] STATE_PRESSED =
            new int[]{android.R.attr.state_pressed};
    static final int[] STATE_CHECKED =
            new int[]{android.R.attr.state_checked};
    static final int[] STATE_SELECTED =
            new int[]{android.R.attr.state_selected};
    /**
     * An empty spec matches every state, so it must come last or it would hide the entries after
     * it.
     */
    static final int[] STATE_NONE = new int[0];

    /**
     * baseColor is treated as an attribute id and resolved from the theme. Its existing alpha is
     * then scaled: opaque 255 with alpha 0.3 gives round(76.5) = 77.
     */
    static int getColorWithAlpha(Context context, int baseColor, float alpha) {
        final int themeColor = resolveColorAttr(context, baseColor);
        final int originalAlpha = Color.alpha(themeColor);
        return ColorUtils.setAlphaComponent(themeColor, Math.round(originalAlpha * alpha));
    }

    public static ColorStateList getColorStateList(Context context, @AttrRes int colorAttr) {
        final int baseColor = resolveColorAttr(context, colorAttr);

        final int colorPrimary = resolveColorAttr(context, R.attr.colorControlActivated);

        return createColorStateList(context, baseColor, colorPrimary);
    }

    private static ColorStateList createColorStateList(Context context, int baseColor,
                                                       int colorPrimary) {
        // ColorStateList uses the first spec that matches, so this order sets priority. A disabled
        // view gets the disabled color even when it is pressed or focused, and the empty spec at
        // the end is the fallback.
        final int[][] states = new int[7][];
        final int[] colors = new int[7];
        int i = 0;

        states[i] = STATE_NOT_ENABLED;
        colors[i] = getThemeColor(context, R.attr.colorControlNormal);
        i++;

        states[i] = STATE_FOCUSED;
        colors[i] = colorPrimary;
        i++;

        states[i] = STATE_ACTIVATED;
        colors[i] = colorPrimary;
        i++;

        states[i] = STATE_PRESSED;
        colors[i] = colorPrimary;
        i++;

        states[i] = STATE_CHECKED;
        colors[i] = colorPrimary;
        i++;

        states[i] = STATE_SELECTED;
        colors[i] = colorPrimary;
        i++;

        // Default enabled state
        states[i] = STATE_NONE;
        colors[i] = baseColor;
        i++;

        return new ColorStateList(states, colors);
    }

    private static TypedValue obtainTypedValue() {
        TypedValue tv = typedValueHolder.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueHolder.set(tv);
        }
        return tv;
    }

    /**
     * If the attribute holds a stateful list, its not-enabled color is used, or its default color
     * when no entry matches. Otherwise the plain color's alpha is scaled by the theme's
     * disabledAlpha: 0.5 on an opaque color gives alpha 128.
     */
    public static int getThemeColor(Context context, int attr) {
        final ColorStateList attrColor = resolveColorStateListAttr(context, attr);
        if (attrColor != null && attrColor.isStateful()) {
            return attrColor.getColorForState(STATE_NOT_ENABLED,
                    attrColor.getDefaultColor());
        } else {
            final TypedValue tv = obtainTypedValue();
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            return getColorWithAlpha(context, attr, tv.getFloat());
        }
    }

    private static final int[] singleAttrArray = new int[1];
    public static int resolveColorAttr(Context context, int attr) {
        singleAttrArray[0] = attr;
        // A null AttributeSet makes the lookup read only from the context's theme. An unset
        // attribute yields 0, which is a fully transparent color.
        TypedArray values = context.obtainStyledAttributes(null, singleAttrArray);
        try {
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }

    public static ColorStateList resolveColorStateListAttr(Context context, int attr) {
        singleAttrArray[0] = attr;
        TypedArray values = context.obtainStyledAttributes(null, singleAttrArray);
        try {
            // Returns null when the attribute is unset; getThemeColor handles that by taking the
            // alpha-scaled path.
            return values.getColorStateList(0);
        } finally {
            values.recycle();
        }
    }
}
