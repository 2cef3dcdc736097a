/*
 * Base for the app's screens. onCreate turns on options-menu callbacks, then onCreateOptionsMenu
 * stores in actionMenu whatever onCreateActionMenu returns, and subclasses override that to choose
 * their menu items. The title helpers prefer the AppCompat action bar and fall back to the
 * activity's own title.
 */
package com.torlanix.module.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;

import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.ui.UiLevel;

/**
 * The base of the app's screens (fragments): the title, and which menu items they show.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until the host first creates the options menu, and set anew each time the menu is
     * recreated.
     */
    protected ActionMenu actionMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is never called and actionMenu stays null.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        actionMenu = onCreateActionMenu(menu);
    }

    /** The menu items this screen shows; all of them unless a screen says otherwise. */
    public ActionMenu onCreateActionMenu(Menu menu) {
        return new ActionMenuBuilder(menu);
    }

    /** The toolbar level this screen asks of its host; a screen on the first level unless it says otherwise. */
    protected UiLevel getBaseLevel() {
        return UiLevel.LevelOne;
    }

    protected void sendScreenName(String screenName) {
        AnalyticsTracker.sendScreenView(screenName);
    }

    protected ActionBar getSupportActionBar() {
        // Null when the fragment is detached or when its host is not an AppCompatActivity.
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    protected void setActionBarTitle(String title) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected void setActionBarTitle(int titleRes) {
        setActionBarTitle(getString(titleRes));
    }
}
