/*
 * A Navigable that opens the home screen. commit resolves the home scheme string from resources
 * and hands it to an IntentNavigator, along with a Bundle holding the from-notification flag. The
 * flag is always written, so the home screen reads false when setFromNotification was never
 * called.
 */
package com.torlanix.router;

import android.content.Context;
import android.os.Bundle;

import com.torlanix.module.base.R;
import com.torlanix.module.base.navigation.IntentNavigator;
import com.torlanix.module.base.navigation.Navigable;

/**
 * Opens the shop's home screen through the module "home" scheme, telling it whether a notification
 * led there ("com.torlanix.extra.fromNotification").
 */
public class ShopRouter implements Navigable {
    public static final String EXTRA_FROM_NOTIFICATION = "com.torlanix.extra.fromNotification";
    private boolean fromNotification = false;
    private boolean cancelable = false;

    public ShopRouter setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
        return this;
    }

    @Override
    public Navigable withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void commit(Context activity) {
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_FROM_NOTIFICATION, fromNotification);
        // The scheme is looked up at commit time through the given context; the router itself
        // holds no context.
        new IntentNavigator.IntentNavigatorBuilder(activity.getString(R.string.scheme_homepage))
                .setExtras(extras)
                .build()
                .commit(activity);
    }
}
