/*
 * Interface that modules call to reach the app's screens by scheme, layout template, fragment
 * instance or fragment class with arguments, URL or link, and to reach the cart and home. Most
 * calls need a FragmentActivity; the scheme and template calls accept any Activity.
 */
package com.torlanix.module.base.provider;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torlanix.data.model.layout.LayoutTemplateData;

/**
 * Opens the app's screens for a module that does not know the app's routing.
 */
public interface ActivityNavigator {
    void openScheme(Activity activity, String scheme);

    void openTemplate(Activity activity, int templateId, LayoutTemplateData data);

    void openFragment(FragmentActivity activity, Fragment fragment, Bundle bundle);

    void openShoppingCart(FragmentActivity activity);

    void openFragmentClass(FragmentActivity activity, Class<? extends Fragment> fragmentClass, Bundle bundle);

    void openHome(FragmentActivity activity);

    void openUrl(FragmentActivity activity, String url);

    void openLink(FragmentActivity activity, String link);
}
