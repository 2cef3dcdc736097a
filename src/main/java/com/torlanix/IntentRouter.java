/*
 * Turns a VIEW intent's link into a navigation target through the holder's content-target parser.
 * It then commits that target either inside the holder or as a separate screen.
 */
package com.torlanix;

import android.content.Intent;

import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.Navigable;
import com.torlanix.navigation.ContentTargetProvider;
import com.torlanix.routing.ContentTarget;

/**
 * Opens the target of a shop link that reaches the content holder (a VIEW intent with the link as
 * its data).
 */
public class IntentRouter {
    private final ContentFragmentHolder activity;

    public IntentRouter(ContentFragmentHolder activity) {
        this.activity = activity;
    }

    /**
     * A link's campaign (utm_* parameters) goes on the next analytics hits.
     * True when the intent was a link with a target: a fragment target fills the holder, any other
     * target is started and the holder closes. False for any other intent or a link with no target.
     */
    public boolean handleIntent(Intent intent) {
        // The action is checked before the data, so any non-VIEW intent is ignored even when it
        // carries data.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) {
            return false;
        }
        // Runs before parsing, so a link's campaign is recorded even when no target matches.
        AnalyticsTracker.trackCampaign(intent.getData());
        ContentTarget contentTarget = ContentTargetProvider.getContentTarget(activity);
        Navigable target = contentTarget != null ? contentTarget.parseUrl(intent.getDataString()) : null;
        if (target == null) {
            return false;
        }
        // A fragment target goes in without a back-stack entry and has its arguments prepared
        // before the commit.
        if (target instanceof FragmentNavigator) {
            ((FragmentNavigator) target).setAddToBackStack(false).prepareArguments();
            target.commit(activity);
        } else {
            // Commits before finish, so the new screen starts while the holder is still alive.
            target.commit(activity);
            activity.finish();
        }
        return true;
    }
}
