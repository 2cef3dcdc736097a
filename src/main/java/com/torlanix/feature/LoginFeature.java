/*
 * Gives access to the current LoginSession for checking or ending the login.
 */
package com.torlanix.feature;

import com.torlanix.module.base.app.LoginSession;

public interface LoginFeature {
    LoginSession getLoginSession();
}
