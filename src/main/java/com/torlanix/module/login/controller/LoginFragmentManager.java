/*
 * Lets login code reach the LoginFlowPresenter through one app-wide instance. Steps and linked
 * pages go to whichever presenter was set, and with none set every call throws
 * NullPointerException.
 */
package com.torlanix.module.login.controller;

import android.support.v4.app.Fragment;

import com.torlanix.data.ApiPaths;
import com.torlanix.module.login.event.LoginEvent;
import com.torlanix.module.login.presenter.LoginFlowPresenter;
import com.torlanix.module.login.view.BaseView;

/**
 * The steps of the login flow in the hosting screen, and the pages it links to.
 */
public class LoginFragmentManager {
    private static final LoginFragmentManager INSTANCE = new LoginFragmentManager();
    private LoginFlowPresenter presenter;

    public static LoginFragmentManager getInstance() {
        return INSTANCE;
    }

    public void setPresenter(LoginFlowPresenter presenter) {
        this.presenter = presenter;
    }

    public void release() {
        presenter = null;
    }

    public void showStep(Fragment step) {
        // The second argument to showStep is always null here.
        presenter.showStep(step, null);
    }

    public void openPrivacy() {
        // The privacy page's URL from ApiPaths goes through the presenter's handleError, the same
        // call openMemberBenefits makes with its own URL.
        presenter.handleError(ApiPaths.getPrivacyUrl());
    }

    public void openMemberBenefits(String url) {
        presenter.handleError(url);
    }

    /** The login is done: the step's screen goes on to the page that asked for it. */
    public void onLoginCompleted(Fragment step, BaseView<LoginEvent> view) {
        presenter.attachView(step, view);
    }
}
