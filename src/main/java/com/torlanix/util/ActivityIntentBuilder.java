/*
 * Collects a context, a target Activity class and optional extras through chained setters; build
 * then makes one explicit Intent from them.
 */
package com.torlanix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intent that brings an Activity of the app to the front with the given extras.
 */
public class ActivityIntentBuilder {
    private Context context;
    private Class<? extends Activity> target;
    private Bundle extras;

    public ActivityIntentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivityIntentBuilder setTargetActivity(Class<? extends Activity> target) {
        this.target = target;
        return this;
    }

    public ActivityIntentBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public Intent build() {
        // context and target must be set first. CLEAR_TOP with SINGLE_TOP makes an existing
        // instance in the task finish the activities above it and receive the intent in
        // onNewIntent instead of being recreated.
        Intent intent = new Intent(context, target)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Null extras are skipped, so the intent then carries no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
