package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base row for one pay type. bindItem receives the row's position in the list and its item.
 */
public abstract class PayTypeItemView extends RelativeLayout{

    public PayTypeItemView(Context context) {
        super(context);
    }

    public abstract void bindItem(int index, PayTypeItem payTypeItem);

}
