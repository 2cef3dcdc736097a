/*
 * Looks up the three text views once in the constructor, then on every bind decides each row's
 * visibility on its own. Every branch sets visibility, so a row bound again never keeps a previous
 * item's state.
 */
package com.torlanix.memberzone.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.memberzone.ShippingStatusData;
import com.torlanix.data.model.memberzone.TradesInfo;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettingsData;
import com.torlanix.memberzone.v2.item.DashboardItem;
import com.torlanix.module.base.views.adapter.TypedViewHolder;

/**
 * The dashboard: trade totals and shipping counts as the display settings allow, and the level
 * when member levels are on.
 */
public class DashboardViewHolder extends TypedViewHolder<DashboardItem> {
    private final TextView trades;
    private final TextView shipping;
    private final TextView level;

    public DashboardViewHolder(View itemView) {
        super(itemView);
        trades = (TextView) itemView.findViewById(R.id.memberzone_dashboard_trades);
        shipping = (TextView) itemView.findViewById(R.id.memberzone_dashboard_shipping);
        level = (TextView) itemView.findViewById(R.id.memberzone_dashboard_level);
    }

    @Override
    public void bind(DashboardItem item, int position) {
        // A missing settings object and missing settings data both end as null, which hides trades
        // and shipping whatever the data.
        VIPMemberDisplaySettingsData config = item.getDashboardConfig() != null ? item.getDashboardConfig().getData() : null;
        TradesInfo tradesInfo = item.getTradesInfo();
        if (config != null && config.isShowTradesInfo() && tradesInfo != null) {
            // The string resource takes the total trade count first and the total amount second;
            // the argument order must match its placeholders.
            trades.setText(itemView.getContext().getString(R.string.memberzone_dashboard_trades,
                    tradesInfo.getTotalTradesCount(), tradesInfo.getTotalTradesAmount()));
            trades.setVisibility(View.VISIBLE);
        } else {
            trades.setVisibility(View.GONE);
        }
        // Shipping counts come from the status's data, not the status itself, so a status without
        // data hides the row.
        ShippingStatusData shippingData = item.getDashboardData() != null ? item.getDashboardData().getData() : null;
        if (config != null && config.isShowShippingStatus() && shippingData != null) {
            shipping.setText(itemView.getContext().getString(R.string.memberzone_dashboard_shipping,
                    shippingData.getWaitingToShipCount(), shippingData.getShippedCount()));
            shipping.setVisibility(View.VISIBLE);
        } else {
            shipping.setVisibility(View.GONE);
        }
        // The level depends only on the item's flag and tier, not on the display settings, so it
        // can show while the other rows are hidden.
        if (item.hasLevelInfo() && item.getLevelInfo() != null) {
            level.setText(itemView.getContext().getString(R.string.memberzone_dashboard_level, item.getLevelInfo().getLevelName()));
            level.setVisibility(View.VISIBLE);
        } else {
            level.setVisibility(View.GONE);
        }
    }
}
