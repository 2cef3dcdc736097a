package com.torlanix.module.login.appmode.impl;

import android.content.Context;

import com.torlanix.module.login.R;
import com.torlanix.module.login.appmode.AppMode;

/** The phone login button of the family variant. */
public class FamilyAppMode implements AppMode {
    private final Context context;

    public FamilyAppMode(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.login_family_btn_title);
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.bg_login_btn;
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
