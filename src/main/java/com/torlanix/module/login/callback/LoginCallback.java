/*
 * Both methods are empty defaults that FacebookLoginController calls, so an implementer that keeps
 * them does nothing on show or hide.
 */
package com.torlanix.module.login.callback;

/**
 * Shows and hides the login screen's progress mask. A presenter that shows its own loading keeps
 * these as they are.
 */
public interface LoginCallback {
    default void showProgress() {
    }

    default void hideProgress() {
    }
}
