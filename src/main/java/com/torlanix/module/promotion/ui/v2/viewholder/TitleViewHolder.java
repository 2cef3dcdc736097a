/*
 * Shows the promotion's name as the title row. bind reads the promotion from the item's detail
 * data, keeps it in a field and sets its name on the title view.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.item.PromotionRuleItem;

public class TitleViewHolder extends BaseViewHolder<PromotionRuleItem> {

	private final TextView titleText;
	private PromotionV2Data promotion;

	public TitleViewHolder(View view) {
		super(view);
		titleText = (TextView) view.findViewById(R.id.promote_title);
	}

	@Override
	public void bind(PromotionRuleItem promotionDetailItem, int position) {
		promotion = promotionDetailItem.getDetail().getData();
		titleText.setText(promotion.getName());
	}
}
