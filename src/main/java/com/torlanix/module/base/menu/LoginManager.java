/*
 * The static register fills the shared instance's session and callback, replacing any earlier
 * ones. isLoggedIn is false until a session is registered, then gives that session's own answer.
 */
package com.torlanix.module.base.menu;

import com.torlanix.module.base.app.LoginSession;

/**
 * The login session that the menu and the login-gated screens follow.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginSession session;
    private MenuCallback callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static void register(LoginSession loginSession, MenuCallback menuCallback) {
        INSTANCE.session = loginSession;
        INSTANCE.callback = menuCallback;
    }

    public boolean isLoggedIn() {
        return session != null && session.isLoggedIn();
    }
}
