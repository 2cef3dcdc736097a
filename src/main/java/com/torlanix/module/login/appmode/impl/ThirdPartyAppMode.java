/*
 * Describes the third-party login button: a title handed in at construction, a fixed drawable
 * background, and no icon.
 */
package com.torlanix.module.login.appmode.impl;

import android.content.Context;

import com.torlanix.module.login.R;
import com.torlanix.module.login.appmode.AppMode;

/** The third-party member login button, titled by the shop's setting. */
public class ThirdPartyAppMode implements AppMode {
    private final String title;

    public ThirdPartyAppMode(Context context, String title) {
        // The title is kept as given, with no resource lookup, so whatever the caller passes
        // becomes the button text as is.
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.bg_login_family_thirdparty_login_btn;
    }

    @Override
    public int getIconRes() {
        // Zero keeps LoginAppButton from setting an icon.
        return 0;
    }
}
