/*
 * Wraps one ShoppingCartV4 and splits the rows that CheckSaleItemFactory builds into the screen's
 * sections: sale page groups, sold-out, unmapped, under-threshold, buy-extra, spacer and footer
 * rows. Each getter calls the factory's build methods again on every call instead of caching, so
 * two calls return two separate lists. The cart is also kept here, because the overseas-row check
 * reads its shipping areas directly.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import com.torlanix.shoppingcart.CartItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart list's rows by section, in the order the screen shows them.
 */
public class CartModel extends CheckSaleItemFactory {
    private final com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4 cart;

    public CartModel(com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4 cart) {
        super(cart);
        this.cart = cart;
    }

    /** The overseas area row shows when the cart offers shipping areas and may ship overseas. */
    public boolean hasShippingArea() {
        List<?> areas = cart.getShoppingCartData().getShippingAreaList();
        // A null area list and an empty one both hide the row, and canOverseaShipping is asked
        // only once at least one area exists.
        return areas != null && !areas.isEmpty() && canOverseaShipping();
    }

    /** The sale page rows by temperature (buildCartItems ends with the under-threshold rows). */
    public List<CartItem2> getSalePageGroupItems() {
        List<CartItem2> items = buildCartItems();
        // Cuts the trailing under-threshold rows off by count. With 7 built rows and 2
        // under-threshold rows, the result is rows 0 to 4. subList returns a view backed by the
        // built list, not a copy.
        return items.subList(0, items.size() - buildUnderThresholdItems().size());
    }

    public List<CartItem2> getSoldOutItems() {
        return buildSoldOutItems();
    }

    public List<CartItem2> getUnMappedItems() {
        return buildUnmappedItems();
    }

    public List<CartItem2> getUnderThresholdItems() {
        return buildUnderThresholdItems();
    }

    /** The buy-extra strips are inserted once they have loaded. */
    public List<CartItem2> getBuyExtraItems() {
        return new ArrayList<>();
    }

    public List<CartItem2> getSpacerItems() {
        return new ArrayList<>();
    }

    /** Promotions, e-coupon, delivery hints and the summary. */
    public List<CartItem2> getFooterItems() {
        // The first list is copied into a new ArrayList, so the addAll calls never change the list
        // the factory returned. The additions keep the screen's order, ending with the member-tier
        // rows.
        List<CartItem2> items = new ArrayList<>(buildPromotionItems());
        items.addAll(buildECouponItems());
        items.addAll(buildDeliveryItems());
        items.addAll(buildMemberTierItems());
        return items;
    }

    /** The sale page id the sold-out removal sends: the first sold-out line's. */
    public int getSoldOutPosition() {
        // Returns 0 when nothing is sold out; otherwise the sale page id of the first entry in the
        // sold-out list, not a list position.
        return getSoldOutSalePages().isEmpty() ? 0 : getSoldOutSalePages().get(0).getSalePageId();
    }
}
