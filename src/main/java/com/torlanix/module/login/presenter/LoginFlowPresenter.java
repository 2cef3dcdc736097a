/*
 * Presenter contract for a login flow: it takes a fragment plus a view of login events, starts,
 * shows steps as fragments with extras and handles error bodies.
 */
package com.torlanix.module.login.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlanix.module.login.event.LoginEvent;
import com.torlanix.module.login.view.BaseView;

public interface LoginFlowPresenter {
    void attachView(Fragment fragment, BaseView<LoginEvent> view);

    void start();

    void showStep(Fragment fragment, Bundle extras);

    void handleError(String body);
}
