/*
 * Implements LoginSession on top of two stores: the logged-in flag and login type in
 * LoginTypeManager's preferences, and the session check done by SessionUtil. Every query builds a
 * fresh LoginTypeManager, and all of its state lives in SharedPreferences. The type checks report
 * true only while isLoggedIn holds.
 */
package com.torlanix.module.login;

import android.content.Context;

import com.torlanix.AuthTokenManager;
import com.torlanix.TorlaNixApp;
import com.torlanix.memberzone.v2.cache2.MemberZoneDataSaver;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.module.base.model.LoginType;
import com.torlanix.module.login.account.LoginTypeManager;
import com.torlanix.util.SessionUtil;

/**
 * The member's login session: logged in once a login has completed while the auth cookie is kept,
 * with the kind of account the login used.
 */
public class LoginSessionImpl implements LoginSession {

    private LoginTypeManager typeManager() {
        return new LoginTypeManager(TorlaNixApp.getAppContext());
    }

    @Override
    public void setLoggedIn() {
        typeManager().setLoggedIn(true);
    }

    @Override
    public boolean isLoggedIn() {
        // The stored flag and SessionUtil must both agree; a kept flag without a SessionUtil login
        // reads as logged out.
        return typeManager().isLoggedIn() && SessionUtil.isLoggedIn(TorlaNixApp.getAppContext());
    }

    @Override
    public boolean isAccountLogin() {
        return isLoggedIn() && typeManager().getLoginType() == LoginType.Torlanix;
    }

    @Override
    public boolean isFacebookLogin() {
        return isLoggedIn() && typeManager().getLoginType() == LoginType.Facebook;
    }

    @Override
    public boolean isThirdPartyLogin() {
        return isLoggedIn() && typeManager().getLoginType() == LoginType.ThirdParty;
    }

    /** Drops the auth cookie, the login kind and the member zone's offline copy. */
    @Override
    public void logout() {
        Context context = TorlaNixApp.getAppContext();
        // The flag and type are reset first. The stored token is then overwritten with an empty
        // string, the app refreshes its cookie and receives the same empty token, and the member
        // zone's saved data is cleared.
        typeManager().setLoggedIn(false);
        typeManager().setLoginType(LoginType.None);
        AuthTokenManager.getInstance(context).setAuthToken("");
        TorlaNixApp.getInstance().refreshCookie();
        TorlaNixApp.getInstance().updateAuthToken("");
        new MemberZoneDataSaver().clearAll();
    }
}
