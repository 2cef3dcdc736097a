/*
 * Interface that tells target fragments apart: a general match test, plus a check for web
 * fragments.
 */
package com.torlanix.module.base.provider;

import android.support.v4.app.Fragment;

/**
 * Tells the kinds of target fragment apart that need their own way of opening.
 */
public interface FragmentFilter {
    boolean matches(Object fragment);

    boolean isWebFragment(Fragment fragment);
}
