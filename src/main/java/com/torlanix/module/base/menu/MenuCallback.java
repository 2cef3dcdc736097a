package com.torlanix.module.base.menu;

/**
 * Handed to LoginManager with the login session that the menu follows.
 */
public interface MenuCallback {
}
