/*
 * A ScrollView that passes every scroll change on to one optional listener.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports its scrolling. */
public class LoginScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int oldX, int oldY, int x, int y);
    }

    private OnScrollListener onScrollListener;

    public LoginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            // The framework gives the new position first, but the listener receives old x and y
            // before the new ones; keep this order when implementing OnScrollListener.
            onScrollListener.onScrollChanged(oldX, oldY, x, y);
        }
    }
}
