/*
 * Applies an AppMode to a button: text and background always, and an icon only when its resource
 * id is above zero. Both modes in this module return zero.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlanix.module.login.appmode.AppMode;

/** A login button whose text, background and icon come from its mode. */
public class LoginAppButton extends Button {

    public LoginAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoginAppMode(AppMode appMode) {
        setText(appMode.getTitle());
        setBackgroundResource(appMode.getBackgroundRes());
        if (appMode.getIconRes() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(appMode.getIconRes(), 0, 0, 0);
        }
    }
}
