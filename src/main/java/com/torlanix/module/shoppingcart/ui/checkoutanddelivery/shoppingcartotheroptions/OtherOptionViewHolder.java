/*
 * Common base for this list's view holders. It lets the adapter bind any row through one bind call
 * with its position and item.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OtherOptionViewHolder extends RecyclerView.ViewHolder {
    public OtherOptionViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, DeliveryOptionItem item);
}
