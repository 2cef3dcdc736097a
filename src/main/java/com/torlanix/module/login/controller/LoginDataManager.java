/*
 * Sits between the login presenters and the hosting screen: one app-wide instance holds the
 * current LoginView and a context, and most methods just forward to that view. setView must
 * therefore come first, and after release those calls throw NullPointerException. The third-party
 * token is kept apart from the view, in private SharedPreferences read through the application
 * context, so it outlives release and a new screen. Login-type marks go to LoginTrackingState.
 */
package com.torlanix.module.login.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.torlanix.TorlaNixApp;
import com.torlanix.UserIdProvider;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.login.event.LoginEvent;
import com.torlanix.module.login.event.ThirdPartyLoginEvent;
import com.torlanix.module.login.presenter.LoginView;

import java.util.List;

/**
 * The login's data: tokens, the member's synced data, and the completion, handed to the hosting
 * screen's LoginView.
 */
public class LoginDataManager {
    private static final LoginDataManager INSTANCE = new LoginDataManager();
    private LoginView view;
    /**
     * Only completeLogin reads it, as the context passed to openActivity; the preferences use the
     * application context instead.
     */
    private Context context;
    private LoginEvent loginEvent;

    public static LoginDataManager getInstance() {
        return INSTANCE;
    }

    public void setView(LoginView view) {
        this.view = view;
    }

    public void release() {
        view = null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void markFacebookRegister() {
        LoginTrackingState.getInstance().setFacebookLogin();
    }

    /**
     * Registering with the shop's own account is tracked as a phone login.
     */
    public void markTorlaNixRegister() {
        LoginTrackingState.getInstance().setPhoneLogin();
    }

    public void saveMemberData(VipMemberDataRoot data) {
        view.showMemberData(data);
    }

    public void saveTraceList(List<TraceSalePage> traceList) {
        view.showTraceList(traceList);
    }

    /** 1 once the server has given the member's auth cookie, else 0. */
    public int getLoginState() {
        // Read fresh from the app object on every call; nothing is cached here.
        return TorlaNixApp.getInstance().isLoggedIn() ? 1 : 0;
    }

    /** The session is logged in, then the screen goes on once the queued work is done. */
    public void completeLogin() {
        // The activity is opened before the progress mask is shown, both on the current view.
        view.openActivity(context);
        view.showProgress();
    }

    public void startFacebookLogin(Fragment step) {
        view.replaceFragment(step);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.onActivityResult(requestCode, resultCode, data);
    }

    public void setLoginEvent(LoginEvent loginEvent) {
        this.loginEvent = loginEvent;
    }

    public String getFacebookAccessToken() {
        // The Facebook access token is whatever the view returns as its account.
        return view.getAccount();
    }

    public void setThirdPartyLoginEvent(ThirdPartyLoginEvent event) {
        // commit writes synchronously, so the token is stored before this method returns.
        prefs().edit().putString("thirdPartyToken", event.token).commit();
    }

    /** Opens the third-party authorisation page. */
    public void startThirdPartyAuth(String url) {
        view.openLink(url);
    }

    public String getThirdPartyToken() {
        // Never null: the default is returned when no token was saved or after
        // clearThirdPartyToken.
        return prefs().getString("thirdPartyToken", "");
    }

    public void clearThirdPartyToken() {
        prefs().edit().remove("thirdPartyToken").commit();
    }

    public String getDeviceId() {
        return new UserIdProvider().getGuid();
    }

    public String getAppSource() {
        return "App";
    }

    private SharedPreferences prefs() {
        return TorlaNixApp.getAppContext().getSharedPreferences("com.torlanix.login", Context.MODE_PRIVATE);
    }
}
