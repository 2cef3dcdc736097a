/*
 * Holds a transparent row that only forwards taps. The adapter's click listener is attached once,
 * in the constructor, so setClickListener must run before this holder is created; bind does
 * nothing.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;

import com.torlanix.module.promotion.ui.v1.LiveTransparentView;
import com.torlanix.module.promotion.ui.v2.TransparentItem;

public class TransparentViewHolder extends BaseViewHolder<TransparentItem> {

	public TransparentViewHolder(LiveTransparentView view, View.OnClickListener listener) {
		super(view);
        itemView.setOnClickListener(listener);
	}

	@Override
	public void bind(TransparentItem item, int position) {

	}

}
