/*
 * The entry login step. onCreateView inflates the layout, builds a LoginViewImpl over it and a
 * LoginPresenter wired to the app-wide login managers, links the two, and registers the presenter
 * on the event bus. onDestroyView undoes this in reverse, unregistering before destroying.
 * Activity results and step changes are handed on to LoginDataManager and LoginFragmentManager
 * rather than handled here.
 */
package com.torlanix.module.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppConfig;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.module.login.R;
import com.torlanix.module.login.controller.FacebookLoginController;
import com.torlanix.module.login.controller.ImageLoadManager;
import com.torlanix.module.login.controller.LoginDataManager;
import com.torlanix.module.login.controller.LoginFragmentManager;
import com.torlanix.module.login.controller.LoginTaskManager;
import com.torlanix.module.login.presenter2.LoginPresenter;
import com.torlanix.module.login.presenter2.LoginViewImpl;

/**
 * The login screen's entry step: phone, Facebook and third-party login, with the shop's login ad.
 */
public class LoginFragmentFactory2 extends Fragment {

    public interface LayoutTemplateCallback {
        void onTemplateLoaded(LayoutTemplateData data);
    }

    public interface AdClickListener {
        void onAdClick(LayoutTemplateData data);
    }

    /**
     * A new presenter is built on each onCreateView, so it lives only as long as the fragment's
     * view.
     */
    private LoginPresenter presenter;

    public static Fragment create() {
        return new LoginFragmentFactory2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_fragment, container, false);
        // Images load through the ImageLoadManager singleton, so its callback must be set before
        // the view loads any.
        LoginViewImpl view = new LoginViewImpl(getActivity(), rootView, ImageLoadManager.getInstance());
        presenter = new LoginPresenter(getActivity(), 7107, AppConfig.isVipMemberEnabled(),
                LoginDataManager.getInstance(), this, LoginTaskManager.getInstance(),
                LoginFragmentManager.getInstance(), FacebookLoginController.getInstance(),
                LoginDataManager.getInstance().getAppSource(),
                new AdClickListener() {
                    // An ad click casts the hosting activity to LayoutTemplateCallback, so an
                    // activity that does not implement it throws ClassCastException here.
                    @Override
                    public void onAdClick(LayoutTemplateData data) {
                        ((LayoutTemplateCallback) getActivity()).onTemplateLoaded(data);
                    }
                });
        // The view gets the presenter before the presenter attaches the view, and only then is the
        // bus registered, so both sides are linked before events arrive.
        view.onResult(presenter);
        presenter.attachView(view);
        presenter.registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered first so no event reaches a destroyed presenter.
        presenter.unregisterEventBus();
        presenter.destroy();
    }

    /** The Facebook screen's result goes to the Facebook login through the hosting screen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the view that LoginDataManager holds, and this throws if none is set.
        LoginDataManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void navigateTo(Fragment step) {
        LoginFragmentManager.getInstance().showStep(step);
    }
}
