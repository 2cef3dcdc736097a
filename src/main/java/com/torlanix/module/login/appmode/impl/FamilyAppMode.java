/*
 * Overrides only the title, using the context field inherited from LoginAppModeFactory; background
 * and icon come unchanged from that parent.
 */
package com.torlanix.module.login.appmode.impl;

import android.content.Context;

import com.torlanix.module.login.R;

/** The phone login button of the family variant: the shop's own button with the family title. */
public class FamilyAppMode extends LoginAppModeFactory {

    public FamilyAppMode(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.login_family_btn_title);
    }
}
