/*
 * Bridges the Facebook SDK's login flow to a FacebookLoginListener. loginWithActivity starts the
 * SDK flow; the host must pass its onActivityResult through, using getRequestCode to tell which
 * result belongs here, so that the CallbackManager can call onSuccess, onCancel or onError. login
 * instead reuses a token the SDK already holds. Every path calls the listener, so setListener must
 * come first.
 */
package com.torlanix.module.base.provider;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Logs in through the Facebook SDK and keeps the access token of the last successful login.
 */
public class FacebookLoginManager implements FacebookCallback<LoginResult> {

    public interface FacebookLoginListener {
        void onSuccess();

        void onTokenFailed();

        void onProcessing();

        void onFailed();
    }

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private FacebookLoginListener listener;
    private AccessToken accessToken;

    public FacebookLoginManager() {
        // LoginManager here is the SDK's class, not the module's; registering binds its results to
        // this callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    public void setListener(FacebookLoginListener listener) {
        this.listener = listener;
    }

    public String getAccessToken() {
        return accessToken == null ? null : accessToken.getToken();
    }

    public Profile getProfile() {
        return Profile.getCurrentProfile();
    }

    public int getRequestCode() {
        return CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    }

    /** Logs in with the token the SDK already holds from an earlier login. */
    public void login() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current == null) {
            listener.onFailed();
        } else {
            // Rebuilds a result from the stored token, so both login routes go through the same
            // token checks in onSuccess.
            onSuccess(new LoginResult(current, current.getPermissions(), current.getDeclinedPermissions()));
        }
    }

    public void loginWithActivity(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        accessToken = loginResult.getAccessToken();
        // A result with no token, or with an empty token string, goes to onTokenFailed. The token
        // is stored either way, so getAccessToken can then return null or an empty string.
        if (accessToken == null || accessToken.getToken().isEmpty()) {
            listener.onTokenFailed();
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public void onCancel() {
        listener.onFailed();
    }

    @Override
    public void onError(FacebookException error) {
        listener.onFailed();
    }
}
