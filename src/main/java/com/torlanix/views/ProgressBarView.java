/*
 * Shows a default ProgressBar centered at its natural size inside a FrameLayout, built in code so
 * the layout file needs no child for it.
 */
package com.torlanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the content.
 */
public class ProgressBarView extends FrameLayout {
    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
