/*
 * Row model for the adapter's transparent row. View type 9 makes the adapter build a
 * TransparentViewHolder for it, and the title is only stored.
 */
package com.torlanix.module.promotion.ui.v2;

import com.torlanix.module.promotion.ui.v2.item.PromotionItem;

public class TransparentItem implements PromotionItem<String> {

	private String title;

	public TransparentItem(String title) {
		this.title = title;
	}

	@Override
	public int getViewType() {
		return 9;
	}

}
