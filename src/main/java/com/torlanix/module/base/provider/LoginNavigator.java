/*
 * Interface the login flow calls after a successful login, either with a context or with a login
 * fragment.
 */
package com.torlanix.module.base.provider;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * What happens once a login has succeeded, and where the user goes next.
 */
public interface LoginNavigator {
    void onLoginSuccess(Context context);

    void onLoginFragment(Fragment fragment);
}
