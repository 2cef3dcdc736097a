package com.torlanix.module.base.backpress;

/**
 * A screen's fragment that may keep the back press for itself.
 */
public interface BackPressHandler {
    /** True when the back press was handled. */
    boolean handleBackPress();
}
