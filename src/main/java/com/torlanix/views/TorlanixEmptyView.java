/*
 * An empty-list message view whose show() only makes it visible; hiding it again is left to the
 * caller through setVisibility.
 */
package com.torlanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The page shown instead of an empty list; its text is the view's android:text.
 */
public class TorlanixEmptyView extends TextView {
    public TorlanixEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
