/*
 * Builds on BaseFragment with one ActionMenuBuilder made before any menu exists, so subclasses can
 * set item visibility early and have it applied once the menu is attached. Disposables added
 * through addDisposable are disposed in onDestroy, and the up arrow follows getToolbarLevel.
 */
package com.torlanix.module.base.retrofit;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.ui.ToolbarLevel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of screens that load from the shop's API: their calls end with the screen, and they
 * choose their menu items before the menu exists and their toolbar level.
 */
public abstract class ApiBaseFragment extends BaseFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Returned from onCreateActionMenu on every menu creation, so BaseFragment's actionMenu is
     * this same object each time.
     */
    protected final ActionMenuBuilder optionsMenuHelper = new ActionMenuBuilder();

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        optionsMenuHelper.attach(menu);
        return optionsMenuHelper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // With the default LevelOne the arrow shows; only LevelZero hides it.
            bar.setDisplayHomeAsUpEnabled(getToolbarLevel() != ToolbarLevel.LevelZero);
        }
    }

    @Override
    public void onDestroy() {
        // After dispose, the CompositeDisposable disposes anything added later at once, so a late
        // call cannot deliver results to a destroyed screen.
        disposables.dispose();
        super.onDestroy();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** LevelZero is a top screen (no up arrow); deeper levels show one. */
    protected ToolbarLevel getToolbarLevel() {
        return ToolbarLevel.LevelOne;
    }
}
