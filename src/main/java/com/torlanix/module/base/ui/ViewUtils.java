/*
 * Static view helpers: applyCustomFont walks a view tree and gives each text view the shop font
 * held in the shared customFont field. The other two helpers reset a LinearLayout to an empty
 * vertical one and size a child to full width and content height.
 */
package com.torlanix.module.base.ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View helpers of the shop theme and of the app's list-like views.
 */
public final class ViewUtils {
    /** The shop's custom font; null while the shop uses the system font. */
    public static Typeface customFont;

    private ViewUtils() {
    }

    /** Gives every text view under the view the shop's custom font, if the shop has one. */
    public static void applyCustomFont(View view) {
        // With no custom font set, the tree is left as it is and views keep their current
        // typeface.
        if (customFont == null) {
            return;
        }
        // TextView is tested first, so buttons and edit texts, which are TextViews, get the font
        // too.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(customFont);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyCustomFont(group.getChildAt(i));
            }
        }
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
