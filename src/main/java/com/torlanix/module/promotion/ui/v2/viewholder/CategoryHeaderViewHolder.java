/*
 * Shows a category's name and sale page count as a header row. A tap anywhere on the row is
 * reported as onCategoryClicked with the bound CategoryItem.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.data.model.category.Category;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v2.PromotionAdapter;
import com.torlanix.module.promotion.ui.v2.item.CategoryItem;

public class CategoryHeaderViewHolder extends BaseViewHolder<CategoryItem> {

	private PromotionAdapter.PromotionListener listener;
	private CategoryItem category;
	private final TextView categoryName;
	private final TextView salePageCount;

	public CategoryHeaderViewHolder(View view, PromotionAdapter.PromotionListener listener) {
		super(view);
		this.listener = listener;
		categoryName = (TextView) itemView.findViewById(R.id.promote_head_category);
		salePageCount = (TextView) itemView.findViewById(R.id.promote_head_total_salepage_count);
	}

	@Override
	public void bind(CategoryItem categoryItem, int position) {

		category = categoryItem;
		// This local Category shadows the field of the same name. The field keeps the
		// CategoryItem, and the click handler reaches it through CategoryHeaderViewHolder.this so
		// that it reports the item, not this Category.
		Category category = categoryItem.getCategory().getData();
		categoryName.setText(category.getName());
		salePageCount.setText(String.format(itemView.getContext().getString(R.string.strings_promote_salepage_count),
				category.getCount()));

		// Each bind replaces the previous handler. The listener is not null-checked, so it must be
		// set on the adapter before this holder is created.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCategoryClicked(CategoryHeaderViewHolder.this.category);
			}
		});
	}
}
