/*
 * A frame layout holding one EditText made in code, stretched to the full width. It reads the XML
 * hint, forwards editor actions, trims the text when read, and shakes itself on error.
 */
package com.torlanix.module.base.ui;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An input field that shakes when its text is refused.
 */
public class AnimationInputLayout extends FrameLayout {
    private final EditText editText;

    public AnimationInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // With no XML attributes the hint is null; otherwise it is the android:hint value, or null
        // if that is absent.
        editText.setHint(attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint}).getText(0));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnEditListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /** A one-line phone field whose keyboard action is Done. */
    public void initInput() {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine(true);
    }

    public void clearInputFocus() {
        editText.clearFocus();
    }

    public String getText() {
        // Trimmed, so "  123 " reads as "123".
        return editText.getText().toString().trim();
    }

    public void playErrorAnimation(AnimatorListenerAdapter listener) {
        // Moves the whole layout, not just the text, through 0, 20, -20, 10, -10 and 0 pixels:
        // five legs of 60 ms each across 300 ms, ending where it started.
        ObjectAnimator shake = ObjectAnimator.ofFloat(this, "translationX", 0, 20, -20, 10, -10, 0);
        shake.setDuration(300);
        shake.addListener(listener);
        shake.start();
    }
}
