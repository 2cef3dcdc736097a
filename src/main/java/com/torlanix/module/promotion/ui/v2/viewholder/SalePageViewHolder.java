/*
 * Binds a sale page list item to a PromotionSalePageItemView and reports two kinds of tap. A tap
 * on the row is reported as onSalePageListClicked, and a tap on the view's add control as
 * onSalePageClicked. Both are skipped when no listener was given.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;

import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.module.promotion.ui.v2.PromotionAdapter;
import com.torlanix.module.promotion.ui.v2.item.SalePageListItem;
import com.torlanix.module.promotion.ui.view.PromotionSalePageItemView;

public class SalePageViewHolder extends BaseViewHolder<SalePageListItem> {

	private PromotionAdapter.PromotionListener listener;
	private PromotionSalePageItemView salePageView;
	private PromoteSalePageList salePageList;

	public SalePageViewHolder(PromotionSalePageItemView salePageView, PromotionAdapter.PromotionListener listener) {

		super(salePageView);
		this.salePageView = salePageView;
		this.listener = listener;

		// This handler is attached once and reads salePageList at tap time, so after a rebind it
		// reports the newly bound list.
		this.salePageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SalePageViewHolder.this.listener != null) {
					SalePageViewHolder.this.listener.onSalePageListClicked(salePageList);
				}
			}
		});
	}

	@Override
	public void bind(final SalePageListItem item, final int position) {

		salePageList = item.getSalePageList();
		salePageView.setData(item);
		// The item and position are captured at bind time, so a row that moves without being
		// rebound reports its old position.
		salePageView.setOnAddClickListener(salePageList, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onSalePageClicked(item, position);
						}
					}
		});
	}
}
