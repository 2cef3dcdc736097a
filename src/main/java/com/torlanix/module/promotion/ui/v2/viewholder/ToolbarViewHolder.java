/*
 * Acts as a spacer row whose height, in pixels, is set at bind time from the item's integer value.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.promotion.ui.v2.item.IntegerItem;

public class ToolbarViewHolder extends BaseViewHolder<IntegerItem> {

    public ToolbarViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(IntegerItem integerItem, int position) {
        
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = integerItem.getValue();
        // Setting the params back on the view makes it request a new layout with the changed
        // height.
        itemView.setLayoutParams(layoutParams);
    }
}
