/*
 * Unit conversions based on display metrics.
 */
package com.torlanix.module.base.ui;

import android.util.DisplayMetrics;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.TextView;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, which gives 23 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** Sets the text size from a dimension attribute, or defaultSp (scaled pixels) when it is absent. */
    public static void setTextSizeFromAttr(Context context, TypedArray a, TextView textView, int index, int defaultSp) {
        // The default is first turned into pixels by the sp rule; for example, 14 sp at scaled
        // density 2 gives 28 px. Both cases are then set as raw pixels, so nothing is scaled
        // twice.
        float px = a.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultSp,
                context.getResources().getDisplayMetrics()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
