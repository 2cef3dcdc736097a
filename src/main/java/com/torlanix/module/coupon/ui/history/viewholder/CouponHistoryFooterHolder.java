/*
 * Shows the coupon history's last update time in the list footer, formatted with the full
 * date-time pattern and inserted into a string resource.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.torlanix.module.base.util.TimeUtils;
import com.torlanix.module.coupon.R;

public class CouponHistoryFooterHolder extends CouponHistoryBaseHolder {

	private TextView footerView;

	public CouponHistoryFooterHolder(View view) {
		super(view);
		this.footerView = (TextView) view.findViewById(R.id.coupon_history_item_footer);
	}

	/**
	 * Resources come from the footer view itself, so the holder needs no Context. The formatted
	 * time fills the footer string's format argument.
	 */
	public void bindUpdateTime(long updateTime) {
		Resources resources = footerView.getResources();
		String time = TimeUtils.formatDate(updateTime,
				resources.getString(com.torlanix.R.string.date_format_yyyy_mm_dd_hh_mm_ss_1));
		footerView.setText(resources.getString(R.string.coupon_history_footer_updatetime, time));
	}
}
