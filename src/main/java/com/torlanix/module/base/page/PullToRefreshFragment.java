/*
 * Builds a SwipeRefreshLayout with this fragment as its listener, so a pull calls the subclass's
 * onRefresh.
 */
package com.torlanix.module.base.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torlanix.module.base.retrofit.ApiBaseFragment;

/**
 * A screen whose content can be pulled down to load it again (onRefresh).
 */
public abstract class PullToRefreshFragment extends ApiBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;

    /** The pull-to-refresh layout to put the screen's content in. */
    protected ViewGroup inflateRefreshLayout(LayoutInflater inflater, ViewGroup container) {
        // Must run during view creation, before startRefreshing or stopRefreshing, because both
        // use this field directly.
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.setOnRefreshListener(this);
        return refreshLayout;
    }

    protected void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Call this when loading ends, or the spinner keeps turning; startRefreshing shows the spinner
     * for loads that were not started by a pull.
     */
    protected void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }
}
