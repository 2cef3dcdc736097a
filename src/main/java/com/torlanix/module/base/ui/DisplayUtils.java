package com.torlanix.module.base.ui;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
