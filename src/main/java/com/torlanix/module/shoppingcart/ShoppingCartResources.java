/*
 * Gathers the cart module's layout, id and string resource ids into nested classes by kind. Each
 * field is assigned from this package's R class when its nested class is loaded. Every field keeps
 * the exact name of its R entry. Renaming or removing one of these resources means changing the
 * matching line here too, or this class will not compile.
 */
package com.torlanix.module.shoppingcart;

/**
 * The cart module's resources by kind (the generated R's values).
 */
public final class ShoppingCartResources {
    /**
     * Layout ids, copied one-to-one from R.layout.
     */
    public static final class Layouts {
        public static final int shoppingcart_activities_view_layout = R.layout.shoppingcart_activities_view_layout;
        public static final int shoppingcart_gift_view_layout = R.layout.shoppingcart_gift_view_layout;
        public static final int shoppingcart_maskview = R.layout.shoppingcart_maskview;
        public static final int shoppingcart_write_info = R.layout.shoppingcart_write_info;
    }

    /**
     * View ids, copied one-to-one from R.id.
     */
    public static final class Ids {
        public static final int activity_root_layout = R.id.activity_root_layout;
        public static final int customization_layout = R.id.customization_layout;
        public static final int item_activity_state = R.id.item_activity_state;
        public static final int item_activity_title = R.id.item_activity_title;
        public static final int item_customization_text = R.id.item_customization_text;
        public static final int item_gift_title = R.id.item_gift_title;
        public static final int item_image = R.id.item_image;
        public static final int item_sold_out_text = R.id.item_sold_out_text;
        public static final int shoppingcart_write_info_root = R.id.shoppingcart_write_info_root;
        public static final int sold_out_layout = R.id.sold_out_layout;
        public static final int top_info_bg = R.id.top_info_bg;
    }

    /**
     * String ids, copied one-to-one from R.string; names are kept exactly as in R.
     */
    public static final class Strings {
        public static final int PayReady_backToHome = R.string.PayReady_backToHome;
        public static final int PayReady_msg = R.string.PayReady_msg;
        public static final int shoppingcart_activity_match = R.string.shoppingcart_activity_match;
        public static final int shoppingcart_activity_non_match = R.string.shoppingcart_activity_non_match;
        public static final int shoppingcart_gift_selling_qty = R.string.shoppingcart_gift_selling_qty;
        public static final int shoppingcart_gift_sold_out = R.string.shoppingcart_gift_sold_out;
        public static final int shoppingcart_salepage_custom_made = R.string.shoppingcart_salepage_custom_made;
        public static final int shoppingcart_salepage_pre_order = R.string.shoppingcart_salepage_pre_order;
        public static final int shoppingcart_salepage_soldout = R.string.shoppingcart_salepage_soldout;
        public static final int shoppingcart_unmappint_next_checkout = R.string.shoppingcart_unmappint_next_checkout;
        public static final int shoppingcart_unpurchase_extra_mask_text = R.string.shoppingcart_unpurchase_extra_mask_text;
    }
}
