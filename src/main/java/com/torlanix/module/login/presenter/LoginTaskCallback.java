/*
 * Implemented by the hosting screen; LoginTaskManager drives its timers and event tracking.
 */
package com.torlanix.module.login.presenter;

public interface LoginTaskCallback {
    void trackPage();

    void onError(String title);

    void trackEvent(String category, String action, String label);

    void trackEventWithTime(String category, String action, String label, Long time);

    long startLoginTimer();

    long getLoginElapsed();

    /**
     * LoginTaskManager.resetTimer calls this one.
     */
    long startRegisterTimer();

    long getRegisterElapsed();
}
