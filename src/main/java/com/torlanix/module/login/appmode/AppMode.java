/*
 * Implemented once per login kind, such as FacebookAppMode, and read when a login button is
 * styled.
 */
package com.torlanix.module.login.appmode;

/** The look of a login button: its text, background and icon (0: none). */
public interface AppMode {
    String getTitle();

    int getBackgroundRes();

    int getIconRes();
}
