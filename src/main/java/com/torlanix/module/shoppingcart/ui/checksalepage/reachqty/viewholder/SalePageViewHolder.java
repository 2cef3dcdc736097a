/*
 * Sets the item_title text from the row data and passes the same data object to the listener on a
 * tap.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.module.shoppingcart.R;

/**
 * A text row of the reach-quantity page; a tap goes to its listener.
 */
public class SalePageViewHolder extends ReachQtyViewHolder<Object> {
    private final SalePageListener listener;

    public SalePageViewHolder(View itemView, SalePageListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(final Object data) {
        ((TextView) itemView.findViewById(R.id.item_title)).setText(String.valueOf(data));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves taps ignored. The data is the object from the most recent
                // bind.
                if (listener != null) {
                    listener.onClick(data);
                }
            }
        });
    }

    public interface SalePageListener {
        void onClick(Object data);
    }
}
