/*
 * Declares the actions a login screen reports back to whoever handles its buttons.
 */
package com.torlanix.module.login.callback;

public interface LoginViewCallback {

    void onLogin();

    void onPrivacyClick();

    void onRegister();

    void onBack();

    void onThirdPartyLogin();

}
