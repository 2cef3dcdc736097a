/*
 * Subclasses supply the only content through createFragment.
 */
package com.torlanix.module.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlanix.module.base.R;

/**
 * A screen that shows one fragment, the one createFragment makes, in R.id.content_frame.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);
        // After a recreation the fragment manager restores the earlier fragment itself, so
        // createFragment runs only when the frame is empty and no second copy is added.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, createFragment()).commit();
        }
    }
}
