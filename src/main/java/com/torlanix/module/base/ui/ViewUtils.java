package com.torlanix.module.base.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Layout helpers of the app's list-like views.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setupLinearLayout(LinearLayout layout) {
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.removeAllViews();
    }

    public static void applyStyle(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
