/*
 * A plain View with no drawing or input handling of its own; it only passes its context and XML
 * attributes to View.
 */
package com.torlanix.module.promotion.ui.v1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The see-through row of the promotion list over which the live player is shown; a tap opens the live page.
 */
public class LiveTransparentView extends View {
    public LiveTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
