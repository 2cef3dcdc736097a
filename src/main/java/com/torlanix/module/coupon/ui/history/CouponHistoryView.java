/*
 * Holds the history list, the empty-state panel and a progress bar, and switches between them as
 * the presenter calls showLoading and then showHistory, showEmpty or showError. Each of those
 * three ends by telling the RefreshedListener and hiding the progress bar, so the listener must be
 * set before a load finishes.
 */
package com.torlanix.module.coupon.ui.history;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlanix.R;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.coupon.ui.history.item.CouponHistoryItem;

import java.util.List;

public class CouponHistoryView extends RelativeLayout implements CouponHistoryContract.View {

    RecyclerView recyclerView;
    CouponHistoryAdapter adapter;
    View emptyView;
    ProgressBar progressBar;
    private CouponHistoryContract.Presenter presenter;
    private RefreshedListener refreshedListener;

    public CouponHistoryView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), com.torlanix.module.coupon.R.layout.coupon_history_view, this);
        recyclerView = (RecyclerView) findViewById(com.torlanix.module.coupon.R.id.coupon_history_list);
        // Rows stack vertically, and the decoration adds side padding and gaps at both ends.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new CouponHistoryItemDecoration());
        adapter = new CouponHistoryAdapter(getContext());
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(com.torlanix.module.coupon.R.id.coupon_history_empty);
        emptyView.findViewById(com.torlanix.module.coupon.R.id.coupon_empty_button)
            .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty panel's button opens the coupon list.
                    Navigator.openCouponList(getContext());
                }
            });

        progressBar = (ProgressBar) findViewById(com.torlanix.module.coupon.R.id.coupon_history_progressbar);
    }

    public void setOnCouponHistoryRefreshedListener(RefreshedListener listener) {
        this.refreshedListener = listener;
    }

    @Override
    public void setPresenter(CouponHistoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Clearing rows and hiding the empty panel here lets showHistory and showEmpty each set
        // only their own part.
        adapter.clear();
        emptyView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showHistory(List<CouponHistoryItem> history) {
        adapter.setItems(history);
        refreshedListener.onRefreshed();
        progressBar.setVisibility(GONE);
    }

    @Override
    public void showEmpty() {
        // Rows were already cleared by showLoading, so only the panel needs showing.
        emptyView.setVisibility(VISIBLE);
        refreshedListener.onRefreshed();
        progressBar.setVisibility(GONE);
    }

    @Override
    public void showError(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(errorMessage);
        // A null click listener still lets the OK button close the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
        refreshedListener.onRefreshed();
        progressBar.setVisibility(GONE);
    }

    /**
     * Tells the host that a load finished, whichever of the three outcomes it had; the fragment
     * uses it to stop the pull-to-refresh spinner.
     */
    public interface RefreshedListener {
        void onRefreshed();
    }

}
