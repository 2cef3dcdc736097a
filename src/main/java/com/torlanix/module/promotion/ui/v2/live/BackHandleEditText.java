/*
 * An AppCompatEditText that watches for the back key before the input method gets it. When the
 * back key is released and a listener is set, it tells that listener. The key then goes on to the
 * normal handling either way.
 */
package com.torlanix.module.promotion.ui.v2.live;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The live chat's input field: the back key, while the keyboard is up, is reported to the listener.
 */
public class BackHandleEditText extends AppCompatEditText {

    public interface OnBackPressListener {
        void onBackPressed();
    }

    private OnBackPressListener onBackPressListener;

    public BackHandleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        this.onBackPressListener = onBackPressListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is reported, so one press of back calls the listener once, not on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackPressListener != null) {
            onBackPressListener.onBackPressed();
        }
        // Returns the super result rather than true, so the key is not consumed and the keyboard
        // still handles back as usual.
        return super.onKeyPreIme(keyCode, event);
    }
}
