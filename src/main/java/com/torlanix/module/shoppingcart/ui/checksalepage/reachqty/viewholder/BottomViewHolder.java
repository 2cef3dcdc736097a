/*
 * Writes the row data's string form into reach_qty_rule. String.valueOf turns null data into the
 * text "null".
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.shoppingcart.R;

/**
 * The page's foot: the promotion's rules.
 */
public class BottomViewHolder extends ReachQtyViewHolder<Object> {
    public BottomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data) {
        ((TextView) itemView.findViewById(R.id.reach_qty_rule)).setText(String.valueOf(data));
    }
}
