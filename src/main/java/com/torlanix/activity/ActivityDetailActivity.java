/*
 * Shows the activity page whose id arrives in the intent, by placing a WebPageFragment over the
 * whole content view.
 */
package com.torlanix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torlanix.web.WebPageFragment;

/**
 * The shop activity page of the "activityId" extra, shown as the shop's web page.
 */
public class ActivityDetailActivity extends FragmentActivity {
    public static final String EXTRA_ACTIVITY_ID = "activityId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy. A missing extra gives id 0 and the path "/v2/activity/0".
        if (savedInstanceState == null) {
            int activityId = getIntent().getIntExtra(EXTRA_ACTIVITY_ID, 0);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebPageFragment.newInstance(WebPageFragment.shopUrl("/v2/activity/" + activityId)))
                    .commit();
        }
    }
}
