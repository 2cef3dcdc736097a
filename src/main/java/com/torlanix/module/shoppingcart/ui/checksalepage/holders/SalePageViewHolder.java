/*
 * Binds one product row of the check-sale list. It hands the SalePageItem and the listener to a
 * SalePageItemView that the constructor finds once. The item's shipping type definition decides
 * which layout code that view is bound with.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;

import com.torlanix.data.model.shoppingcart.v4.SaleProductShippingTypeDef;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.SalePageItemView;
import com.torlanix.module.shoppingcart.ui.checksalepage.SalePageItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;

public class SalePageViewHolder extends CheckSaleViewHolder<SalePageItem> {
    /**
     * Passed unchanged to every salePageItemView.bind call, so every product row reports to the
     * same CheckSaleListener.
     */
    private CheckSaleListener listener;

    public SalePageItemView salePageItemView;

    public SalePageViewHolder(View itemView, CheckSaleListener listener) {
        super(itemView);
        this.listener = listener;
        findViews(itemView);
    }

    private void findViews(View itemView) {
        salePageItemView = (SalePageItemView) itemView.findViewById(R.id.shoppingcart_salepage_item_view);
    }

    @Override
    public void bind(SalePageItem item) {
        super.bind(item);

        // the last argument selects the item layout type for the shipping type
        SaleProductShippingTypeDef shippingType = SaleProductShippingTypeDef.from(item.getShippingTypeDef());
        // Normal and CustomerAppointment use 10003, the three PreOrder cases use 10005, and
        // CustomMade uses 10006. There is no default branch, so for a constant not listed here
        // salePageItemView.bind is not called for this item.
        switch (shippingType) {
            case Normal:
            case CustomerAppointment:
                salePageItemView.bind(item, listener, 10003);
                break;
            case PreOrderWithStartDate:
            case PreOrderWithStartDateAndEndDate:
                salePageItemView.bind(item, listener, 10005);
                break;
            case CustomMade:
                salePageItemView.bind(item, listener, 10006);
                break;
            case PreOrderWithWorkingDay:
                salePageItemView.bind(item, listener, 10005);
                break;
        }
    }
}
