/*
 * One no-argument refresh call that implementations run on demand.
 */
package com.torlanix.module.base.app;

/**
 * Reloads what the layout depends on (the session cookie) after a login state change.
 */
public interface LayoutRenderer {
    void refreshCookie();
}
