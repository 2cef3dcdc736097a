/*
 * Acts as the LoginNavigator that finishes the login flow. onLoginSuccess shows a toast, marks the
 * session as logged in and saves the Facebook profile through FacebookProfileSaver.
 * onLoginFragment reads redirect data from the hosting activity's intent extras. It may post those
 * arguments as a sticky event, reflectively open the requested fragment or a scheme, and then
 * finish the activity.
 */
package com.torlanix.module.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.facebook.Profile;
import com.torlanix.event.LoginStickyEvent;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigator.argument.provider.LoginPageArgument;
import com.torlanix.module.base.provider.ActivityNavigator;
import com.torlanix.module.base.provider.FacebookLoginManager;
import com.torlanix.module.base.provider.FragmentFilter;
import com.torlanix.module.base.provider.LoginNavigator;
import com.torlanix.module.base.app.LoginSession;
import com.torlanix.UserIdProvider;

import de.greenrobot.event.EventBus;

public final class LoginResultHandler implements LoginNavigator {

    private FacebookLoginManager facebookLoginManager;
    private LoginSession loginStateHandler;
    private FacebookProfileSaver profileSaver;
    private final FragmentFilter fragmentFilter;
    private final ActivityNavigator activityNavigator;

    public LoginResultHandler(Context context,
            UserIdProvider userInfoStore,
            FacebookLoginManager facebookLoginManager,
            LoginSession loginSession,
            FragmentFilter fragmentFilter,
            ActivityNavigator activityNavigator) {
        this.facebookLoginManager = facebookLoginManager;
        this.loginStateHandler = loginSession;
        // The saver shares this context and UserIdProvider, so it writes to the same preference
        // file and user store on each success.
        this.profileSaver = new FacebookProfileSaver(context, userInfoStore);
        this.fragmentFilter = fragmentFilter;
        this.activityNavigator = activityNavigator;
    }

    @Override
    public void onLoginSuccess(Context context) {
        Toast.makeText(context.getApplicationContext(), R.string.user_login_success, Toast.LENGTH_LONG).show();
        this.loginStateHandler.setLoggedIn();
        // getProfile may return null; saveProfile then writes nothing.
        Profile facebookProfile = this.facebookLoginManager.getProfile();
        profileSaver.saveProfile(facebookProfile);
    }

    @Override
    public void onLoginFragment(Fragment fragment) {
        // When the fragment is not attached, the method does nothing at all, not even finishing
        // the activity.
        if (fragment.getActivity() != null) {
            LoginPageArgument argument = new LoginPageArgument(fragment.getActivity().getIntent().getExtras());
            String realFragment = argument.getRealFragment();
            Bundle arguments = argument.getRealArgument();
            String realScheme = argument.getRealScheme();
            boolean isPostSticky = argument.isPostSticky();

            // The arguments are posted sticky only when they exist and the flag is set, so
            // subscribers registering later still receive them until the sticky event is removed.
            if (arguments != null && isPostSticky) {
                EventBus.getDefault().postSticky(new LoginStickyEvent(arguments));
            }

            if (realFragment != null) {
                try {
                    // initialize is false, so static initializers run only at newInstance. That
                    // call needs an accessible no-argument constructor, and any failure lands in
                    // the catch blocks, which skip navigation while the scheme and finish steps
                    // still run.
                    Class clazz = Class.forName(realFragment, false, LoginResultHandler.class.getClassLoader());
                    if (Fragment.class.isAssignableFrom(clazz)) {
                        Object object = clazz.newInstance();

                        // The shopping-cart match is checked first, so that class opens the cart
                        // instead of being launched as a fragment.
                        if (fragmentFilter.matches(object)) {
                            activityNavigator.openShoppingCart(fragment.getActivity());
                        } else if (object instanceof Fragment) {
                            Fragment frag = (Fragment) object;
                            // Web fragments are passed as the created instance, and other
                            // fragments only by class, so the navigator creates their instance
                            // itself.
                            if (fragmentFilter.isWebFragment(frag)) {
                                activityNavigator.openFragment(fragment.getActivity(), frag, arguments);
                            } else {
                                activityNavigator.openFragmentClass(fragment.getActivity(), frag.getClass(), arguments);
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null or empty scheme is skipped. A fragment redirect and a scheme can both fire
            // for one intent.
            if (realScheme != null && !"".equals(realScheme)) {
                Navigator.openScheme(fragment.getActivity(), realScheme);
            }
            // Once the fragment is attached, the activity always finishes, whether or not any
            // redirect happened.
            fragment.getActivity().finish();
        }
    }

}
