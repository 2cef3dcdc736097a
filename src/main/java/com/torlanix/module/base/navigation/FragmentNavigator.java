/*
 * A builder that records a fragment, a container, animations and back-stack options, then replaces
 * the container's content in a FragmentActivity on commit. A typical chain is create, setFragment,
 * setContainerId and any options, then commit. prepareArguments lets ArgumentFiller add to the
 * fragment's argument bundle. The cancelable flag is stored and reported but plays no part in the
 * transaction.
 */
package com.torlanix.module.base.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.torlanix.module.base.util.ArgumentFiller;

public class FragmentNavigator implements Navigable {

    private static final String TAG = FragmentNavigator.class.getSimpleName();
    private Fragment mFragment;
    private int mContainerId;
    private boolean mAddToBackStack = false;
    private String mTag = null;
    private String mBackStackName = null;
    /**
     * -1 marks an animation as unset.
     */
    private int mEnterAnim = -1;
    private int mExitAnim = -1;
    private int mPopEnterAnim = -1;
    private int mPopExitAnim = -1;
    private boolean cancelable = false;

    @Override
    public Navigable withCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    @Override
    public void commit(Context activity) {
        // Any other kind of context is ignored without error.
        if (activity instanceof FragmentActivity) {
            FragmentTransaction transaction =
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();

            // All four animations must be set; if any is missing, none are applied.
            if (mEnterAnim != -1 && mExitAnim != -1 && mPopEnterAnim != -1 && mPopExitAnim != -1) {
                transaction.setCustomAnimations(mEnterAnim, mExitAnim, mPopEnterAnim, mPopExitAnim);
            }

            // With a tag, the fragment can later be found through findFragmentByTag.
            if (mTag != null) {
                transaction.replace(mContainerId, mFragment, mTag);
            } else {
                transaction.replace(mContainerId, mFragment);
            }

            // Without a back stack entry, the whole back stack is popped synchronously before this
            // commit, so the new fragment becomes the root. The pop is skipped once state is saved.
            if (mAddToBackStack) {
                // A null name still adds an unnamed back stack entry.
                transaction.addToBackStack(mBackStackName);
            } else {
                try {
                    ((FragmentActivity) activity).getSupportFragmentManager().popBackStackImmediate(null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (IllegalStateException e) {
                    Log.w(TAG, "Back stack not popped because state is already saved.", e);
                }
            }

            // Allowing state loss keeps a commit after state is saved from throwing, but the
            // change may be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    public FragmentNavigator setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    // ======= factory method ===========


    public static final FragmentNavigator create() {
        return new FragmentNavigator();
    }

    public FragmentNavigator setFragment(Fragment fragment) {
        this.mFragment = fragment;
        return this;
    }

    public FragmentNavigator setContainerId(int containerId) {
        this.mContainerId = containerId;
        return this;
    }

    public FragmentNavigator setAddToBackStack(boolean addToBackStack) {
        this.mAddToBackStack = addToBackStack;
        return this;
    }

    public FragmentNavigator setAnimations(int enter, int exit, int popEnter, int popExit) {
        this.mEnterAnim = enter;
        this.mExitAnim = exit;
        this.mPopEnterAnim = popEnter;
        this.mPopExitAnim = popExit;
        return this;
    }

    /**
     * Call after setFragment. Existing arguments are kept and passed to ArgumentFiller before
     * being set back on the fragment.
     */
    public FragmentNavigator prepareArguments() {
        if (mFragment == null) {
            Log.e(TAG, "call FragmentNavigator.actionbarHomeAsUp but mFragment is null. Ignore.");
        } else {
            Bundle args = mFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            ArgumentFiller.fill(args);
            mFragment.setArguments(args);
        }
        return this;
    }
}
