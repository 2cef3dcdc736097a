/*
 * Holder for a shop header row whose content comes entirely from its layout; bind changes nothing.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;

public class ShopHeadViewHolder extends BaseViewHolder {

	public ShopHeadViewHolder(View view) {
		super(view);
	}

	@Override
	public void bind(Object item, int position) {
	}
}
