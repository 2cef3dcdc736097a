/*
 * Supplies the look of the shop's own phone login button: the title comes from a string resource
 * through the given context, the background is a fixed drawable, and there is no icon.
 */
package com.torlanix.module.login.appmode.impl;

import android.content.Context;

import com.torlanix.module.login.R;
import com.torlanix.module.login.appmode.AppMode;

/** The shop's own phone login button. */
public class LoginAppModeFactory implements AppMode {
    protected final Context context;

    public LoginAppModeFactory(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.login_btn_title);
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.bg_login_btn;
    }

    @Override
    public int getIconRes() {
        // Zero means no icon, because LoginAppButton only sets a compound drawable for ids above
        // zero.
        return 0;
    }
}
