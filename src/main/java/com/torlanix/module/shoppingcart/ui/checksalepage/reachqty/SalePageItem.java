/*
 * Wraps one SalePageShort as a list item. getData returns it, and ReachQtyAdapter passes it to the
 * holder created for view type 2.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.ReachQtyItem;

public class SalePageItem implements ReachQtyItem {

    private SalePageShort salePage;

    public SalePageItem(SalePageShort salePage) {
        this.salePage = salePage;
    }

    public SalePageShort getSalePage () {
        return salePage;
    }

    @Override
    public Object getData() {
        return getSalePage();
    }
}
