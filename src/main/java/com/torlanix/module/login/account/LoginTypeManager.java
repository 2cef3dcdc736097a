/*
 * Persists login state in the private "com.torlanix.login" preferences file: the login type as its
 * enum name, the user name and a logged-in flag. Each setter writes with commit, which saves
 * synchronously, so a read right after the call sees the value. The enabled checks are constants
 * that always return true.
 */
package com.torlanix.module.login.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.module.base.model.LoginType;

/**
 * Keeps the kind of account of the last login, the member's name and which login kinds are offered.
 */
public class LoginTypeManager {
    private final SharedPreferences prefs;

    public LoginTypeManager(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.login", Context.MODE_PRIVATE);
    }

    public void setLoginType(LoginType loginType) {
        prefs.edit().putString("loginType", loginType.name()).commit();
    }

    public LoginType getLoginType() {
        // Falls back to None when nothing is stored. The stored text must be a LoginType constant
        // name, as setLoginType writes, or valueOf throws.
        return LoginType.valueOf(prefs.getString("loginType", LoginType.None.name()));
    }

    public void setUserName(String userName) {
        prefs.edit().putString("userName", userName).commit();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("loggedIn", loggedIn).commit();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("loggedIn", false);
    }

    public boolean isFacebookEnabled() {
        return true;
    }

    public boolean isTorlanixEnabled() {
        return true;
    }

    public boolean isThirdPartyEnabled() {
        return true;
    }
}
