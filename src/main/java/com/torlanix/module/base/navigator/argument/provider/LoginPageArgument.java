/*
 * Bundles everything the login page needs to continue afterwards: a fragment name, a scheme, a
 * nested Bundle of the target's own arguments, and a post-sticky flag. Each goes under its own
 * fixed key. The Builder fills one Bundle, and the reader wraps a Bundle to return each value.
 * Anything never set comes back as null or false.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class LoginPageArgument {
    private static final String REAL_FRAGMENT =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment";
    private static final String REAL_SCHEME =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealScheme";
    private static final String REAL_ARGUMENT =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealArgument";
    private static final String IS_POST_STICKY =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.IsPostSticky";

    private Bundle bundle;

    public LoginPageArgument(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getRealFragment() {
        return bundle.getString(REAL_FRAGMENT);
    }

    public String getRealScheme() {
        return bundle.getString(REAL_SCHEME);
    }

    /**
     * Returns the nested Bundle exactly as stored, or null when no real argument was put in.
     */
    public Bundle getRealArgument() {
        return bundle.getBundle(REAL_ARGUMENT);
    }

    /**
     * Gives false when the key is absent, as it is for Bundles built by Navigator.login.
     */
    public boolean isPostSticky() {
        return bundle.getBoolean(IS_POST_STICKY);
    }

    public static class Builder {
        private Bundle bundle = new Bundle();

        /**
         * Any setter called twice keeps only the last value, because puts under the same key
         * replace the earlier one.
         */
        public Builder setRealFragment(String realFragment) {
            bundle.putString(REAL_FRAGMENT, realFragment);
            return this;
        }

        public Builder setRealScheme(String realScheme) {
            bundle.putString(REAL_SCHEME, realScheme);
            return this;
        }

        public Builder setRealArgument(Bundle realArgument) {
            bundle.putBundle(REAL_ARGUMENT, realArgument);
            return this;
        }

        public Builder setPostSticky(boolean isPostSticky) {
            bundle.putBoolean(IS_POST_STICKY, isPostSticky);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
