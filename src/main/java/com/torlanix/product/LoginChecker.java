/*
 * Answers whether a member is logged in by asking the menu provider held by the application
 * singleton.
 */
package com.torlanix.product;

import android.content.Context;

import com.torlanix.TorlaNixApp;

public class LoginChecker {

    private Context context;

    public LoginChecker(Context context) {
        this.context = context;
    }

    public boolean isMemberLoggedIn() {
        return TorlaNixApp.getInstance().getMenuProvider().isLoggedIn();
    }
}
