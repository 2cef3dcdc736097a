/*
 * Wraps one Menu and sets the visibility of every item in it at once, walking indexes from zero to
 * size minus one.
 */
package com.torlanix.module.login;

import android.app.Activity;
import android.view.Menu;

/**
 * Shows or hides the login screen's menu items.
 */
public class LoginMenuHelper {
    private final Menu menu;

    public LoginMenuHelper(Activity activity, Menu menu) {
        this.menu = menu;
    }

    public void setMenuVisible(boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
    }
}
