/*
 * Adds title and toolbar helpers to BaseActivity for screens that have their own toolbar.
 */
package com.torlanix.module.base.retrofit.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torlanix.module.base.activity.BaseActivity;

/**
 * The base of screens with their own toolbar that load from the shop's API.
 */
public abstract class RetrofitBaseActivity extends BaseActivity {

    public void setActionBarTitle(String title) {
        // The activity title is what the action bar shows.
        setTitle(title);
    }

    /** Makes the toolbar this screen's action bar, with the up arrow going back. */
    public void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above, so this order must
        // stay.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves exactly like back, not like parent navigation.
                onBackPressed();
            }
        });
    }
}
