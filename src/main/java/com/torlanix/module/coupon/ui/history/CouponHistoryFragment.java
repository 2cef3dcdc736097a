/*
 * Hosts the coupon history screen inside a pull-to-refresh page. On creation it gets its view and
 * presenter from the injector, places the view in the layout's container and starts the first
 * load. A pull calls loadHistory again, and the view's onRefreshed callback ends the refresh
 * spinner. One SubscriptionHolder is shared with the presenter and cleared on stop.
 */
package com.torlanix.module.coupon.ui.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlanix.module.base.page.PullToRefreshFragment;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.coupon.CouponModule;

public class CouponHistoryFragment extends PullToRefreshFragment
        implements CouponHistoryView.RefreshedListener {

    CouponHistoryPresenter presenter;
    CouponHistoryView view;
    private SubscriptionHolder apiClient = new SubscriptionHolder();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.torlanix.module.coupon.R.layout.coupon_history,
            inflateRefreshLayout(inflater, container), true);
        setActionBarTitle(com.torlanix.module.coupon.R.string.coupon_history);
        // The lines below dereference view and presenter, so this call must have set both fields.
        CouponModule.get(getContext()).couponComponent.historyComponent()
            .setActivity(getActivity())
            .setApiClient(apiClient)
            .setView(this)
            .build().setView(this);

        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(com.torlanix.module.coupon.R.id.coupon_history_container);
        view.setPresenter(presenter);
        frameLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        presenter.loadHistory();
        // Shows the spinner for the first load; it stops when the view calls onRefreshed after a
        // result, an empty state or an error.
        startRefreshing();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the holder that the presenter's requests were added to.
        apiClient.clear();
    }

    @Override
    public void onRefresh() {
        presenter.loadHistory();
    }

    @Override
    public void onRefreshed() {
        stopRefreshing();
    }
}
