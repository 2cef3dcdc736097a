/*
 * A builder for a Navigable that starts one Activity. The setters store the target class, action
 * and extras and return this, so calls can be chained, and commit builds an explicit Intent from
 * them and starts it from the given context. The cancelable flag is only stored and reported back.
 */
package com.torlanix.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlanix.module.base.navigation.Navigable;

/**
 * Starts one Activity of the app, with an optional action and extras.
 */
public class ActivityRouter implements Navigable {
    private Class<? extends Activity> activity;
    private String action;
    private Bundle extras;
    private boolean cancelable = false;

    public static ActivityRouter create() {
        return new ActivityRouter();
    }

    public ActivityRouter setActivity(Class<? extends Activity> activity) {
        this.activity = activity;
        return this;
    }

    public ActivityRouter setAction(String action) {
        this.action = action;
        return this;
    }

    public ActivityRouter setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public ActivityRouter withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void commit(Context activity) {
        // setActivity must have been called first; the context parameter hides the activity field,
        // so the field is reached through this.
        Intent intent = new Intent(activity, this.activity);
        intent.setAction(action);
        // Extras are optional and only copied in when set.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
