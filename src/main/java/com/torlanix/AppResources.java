/*
 * Re-exports ids from the package's generated R, used here without an import and so
 * com.torlanix.R, under nested holder classes. Each holder groups one resource type under one
 * naming style, so modules can read AppResources.X.y in place of R. Some holders take R's own
 * lowercase names (string, drawable, id, layout), others App…Res or plural names. Several
 * resources appear in more than one holder, and then both fields carry the same int. Nothing is
 * computed here, so removing or renaming a resource stops this class compiling until the matching
 * field changes too.
 */
package com.torlanix;

/**
 * The app's resource ids under the names that the modules use; each constant is the generated R's.
 */
public final class AppResources {
    /**
     * Private, so nothing creates an AppResources; only the nested holders carry values.
     */
    private AppResources() {
    }

    /**
     * String resource ids. Each field is only an int handle: the text comes from Context.getString
     * or Resources.getString at run time, in the device's language, and any format arguments are
     * supplied there. app_name and ok also appear in string, and cancel appears in Strings, each
     * pair holding the same id.
     */
    public static final class AppStringRes {
        /**
         * Same id as string.app_name. NotificationBuilder reads this resource directly through R
         * as its channel name, so renaming it touches both.
         */
        public static final int app_name = R.string.app_name;
        public static final int ga_app_trackingId = R.string.ga_app_trackingId;
        public static final int ga_global_apptracker = R.string.ga_global_apptracker;
        public static final int ga_global_dryRun = R.string.ga_global_dryRun;
        public static final int ga_global_reportUncaughtExceptions = R.string.ga_global_reportUncaughtExceptions;
        public static final int ga_global_logLevel = R.string.ga_global_logLevel;
        /**
         * A new shipping choice needs its string resource plus a field here whose name matches the
         * resource's name exactly.
         */
        public static final int shoppingcart_shipping_family = R.string.shoppingcart_shipping_family;
        public static final int shoppingcart_shipping_seven = R.string.shoppingcart_shipping_seven;
        public static final int shoppingcart_shipping_home = R.string.shoppingcart_shipping_home;
        public static final int shoppingcart_shipping_location_pickup = R.string.shoppingcart_shipping_location_pickup;
        public static final int shoppingcart_shipping_family_pickup = R.string.shoppingcart_shipping_family_pickup;
        public static final int shoppingcart_shipping_seven_pickup = R.string.shoppingcart_shipping_seven_pickup;
        public static final int shoppingcart_shipping_cash_on_delivery = R.string.shoppingcart_shipping_cash_on_delivery;
        public static final int shoppingcart_shipping_oversea = R.string.shoppingcart_shipping_oversea;
        // Member zone
        public static final int ok = R.string.ok;
        /**
         * Same id as Strings.cancel.
         */
        public static final int cancel = R.string.cancel;
        public static final int login_process_confirm = R.string.login_process_confirm;
        public static final int ga_category_ui_action = R.string.ga_category_ui_action;
        public static final int ga_member_page = R.string.ga_member_page;
        public static final int ga_action_member = R.string.ga_action_member;
        public static final int ga_label_open_card_button_missing_data = R.string.ga_label_open_card_button_missing_data;
        public static final int ga_label_open_card_button_information_already = R.string.ga_label_open_card_button_information_already;
        public static final int ga_label_birthday_present_has_data = R.string.ga_label_birthday_present_has_data;
        public static final int ga_label_reward_point = R.string.ga_label_reward_point;
        public static final int ga_label_member_button_missing_data = R.string.ga_label_member_button_missing_data;
        public static final int ga_label_member_button_information_already = R.string.ga_label_member_button_information_already;
        public static final int ga_label_logout = R.string.ga_label_logout;
        public static final int membercard_opencard_notice = R.string.membercard_opencard_notice;
        public static final int alert_suggest_update_to_download = R.string.alert_suggest_update_to_download;
        public static final int infomodule_update = R.string.infomodule_update;
        public static final int memberzone_cant_change_password = R.string.memberzone_cant_change_password;
        public static final int memberzone_change_password_fb_alert = R.string.memberzone_change_password_fb_alert;
        public static final int memberzone_change_password_thirdparty_alert = R.string.memberzone_change_password_thirdparty_alert;
        public static final int memberzone_member_other_info = R.string.memberzone_member_other_info;
        public static final int actionbar_title_memberzone = R.string.actionbar_title_memberzone;
        public static final int memberzone_actionbar_title = R.string.memberzone_actionbar_title;
        public static final int user_confirm_logout = R.string.user_confirm_logout;
        public static final int memberzone_buydetail_lastupdate = R.string.memberzone_buydetail_lastupdate;
        public static final int member_level_card_desc = R.string.member_level_card_desc;
        public static final int member_level_detail_desc_title = R.string.member_level_detail_desc_title;
        // Product page
        public static final int add_cart_data_processing = R.string.add_cart_data_processing;
        public static final int btn_label_selling_not_start = R.string.btn_label_selling_not_start;
        public static final int btn_label_soldout = R.string.btn_label_soldout;
        public static final int btn_label_addtocart = R.string.btn_label_addtocart;
        // Promotion module
        public static final int loyalty = R.string.loyalty;
        public static final int product_salepage_startwith_dot = R.string.product_salepage_startwith_dot;
        public static final int promotion_type_promotion = R.string.promotion_type_promotion;
        public static final int promotion_type_reachqty = R.string.promotion_type_reachqty;
        public static final int promotion_type_totalprice_discount = R.string.promotion_type_totalprice_discount;
        public static final int promotion_type_totalprice_freegift = R.string.promotion_type_totalprice_freegift;
        public static final int promotion_type_totalqty_discount = R.string.promotion_type_totalqty_discount;
        public static final int select_coupon_circular_count = R.string.select_coupon_circular_count;
        public static final int actionbar_title_cart = R.string.actionbar_title_cart;
        public static final int ga_action_buy_extra_click_cart = R.string.ga_action_buy_extra_click_cart;
        public static final int ga_action_buy_extra_click_product = R.string.ga_action_buy_extra_click_product;
        public static final int ga_action_buy_extra_view = R.string.ga_action_buy_extra_view;
        public static final int ga_btn_press = R.string.ga_btn_press;
        public static final int ga_category_shoppingcart = R.string.ga_category_shoppingcart;
        public static final int ga_data_action_shoppingcart_delete = R.string.ga_data_action_shoppingcart_delete;
        public static final int ga_data_category_favorite_shoppingcart = R.string.ga_data_category_favorite_shoppingcart;
        public static final int ga_data_category_shopingcart = R.string.ga_data_category_shopingcart;
        public static final int ga_label_buy_extra_click_cart = R.string.ga_label_buy_extra_click_cart;
        public static final int ga_label_buy_extra_click_product = R.string.ga_label_buy_extra_click_product;
        /**
         * Each field name must match its resource name letter for letter, because its initialiser
         * reads R by that same name. Renaming only one side breaks compilation.
         */
        public static final int ga_lable_shoppingcart_activity_word_mention = R.string.ga_lable_shoppingcart_activity_word_mention;
        public static final int ga_lable_shoppingcart_cancel_btn = R.string.ga_lable_shoppingcart_cancel_btn;
        public static final int ga_lable_shoppingcart_change_saleitem_number = R.string.ga_lable_shoppingcart_change_saleitem_number;
        public static final int ga_lable_shoppingcart_next_step = R.string.ga_lable_shoppingcart_next_step;
        public static final int ga_lable_shoppingcart_promotion_match = R.string.ga_lable_shoppingcart_promotion_match;
        public static final int ga_lable_shoppingcart_promotion_non_match = R.string.ga_lable_shoppingcart_promotion_non_match;
        public static final int ga_lable_shoppingcart_remove_saleitem = R.string.ga_lable_shoppingcart_remove_saleitem;
        public static final int ga_lable_shoppingcart_saleitem = R.string.ga_lable_shoppingcart_saleitem;
        public static final int ga_lable_shoppingcart_saleitem_move_to_fav = R.string.ga_lable_shoppingcart_saleitem_move_to_fav;
        public static final int ga_lable_shoppingcart_shipping = R.string.ga_lable_shoppingcart_shipping;
        public static final int ga_navibar_action_shoppingcart = R.string.ga_navibar_action_shoppingcart;
        public static final int ga_shoppingcart_check_salepage = R.string.ga_shoppingcart_check_salepage;
        public static final int ga_shoppingcart_swipe_remove = R.string.ga_shoppingcart_swipe_remove;
        public static final int ga_ui_action = R.string.ga_ui_action;
        public static final int price_format = R.string.price_format;
        public static final int price_format_with_dollar_sign = R.string.price_format_with_dollar_sign;
        public static final int product_plus_ga_event_html_scale = R.string.product_plus_ga_event_html_scale;
        public static final int product_plus_ga_screen_html = R.string.product_plus_ga_screen_html;
        public static final int product_plus_web_actionbar_title = R.string.product_plus_web_actionbar_title;
        public static final int salepage_hidden = R.string.salepage_hidden;
        public static final int salepage_purchase_extra = R.string.salepage_purchase_extra;
        // Login
        public static final int ga_data_category_register = R.string.ga_data_category_register;
        public static final int ga_data_category_login = R.string.ga_data_category_login;
        public static final int ga_data_action_register_fb = R.string.ga_data_action_register_fb;
        public static final int ga_data_action_register_phone = R.string.ga_data_action_register_phone;
        public static final int ga_data_action_login_fb = R.string.ga_data_action_login_fb;
        public static final int ga_data_action_login_phone = R.string.ga_data_action_login_phone;
        public static final int ga_data_action_login_thirdparty = R.string.ga_data_action_login_thirdparty;
        public static final int ga_data_label_completed = R.string.ga_data_label_completed;
    }

    /**
     * Drawable ids under R's own lowercase name. btn_navi_back repeats
     * AppDrawableRes.btn_navi_back and icon_cart_incompatible_state repeats
     * Drawables.icon_cart_incompatible_state, and each pair holds one id. icon_cart_conform here
     * and Drawables.icon_cart_conform_state are two different resources. The images themselves
     * load through ContextCompat.getDrawable or a view's setImageResource.
     */
    public static final class drawable {
        public static final int btn_navi_back = R.drawable.btn_navi_back;
        public static final int icon_coupon_select = R.drawable.icon_coupon_select;
        public static final int icon_cart_conform = R.drawable.icon_cart_conform;
        public static final int icon_cart_incompatible_state = R.drawable.icon_cart_incompatible_state;
    }

    /**
     * logo_nav is the same drawable that NotificationBuilder sets through R as every
     * notification's small icon, so replacing that image also changes the status-bar icon. The
     * zoomin and zoomout backgrounds come as a pair.
     */
    public static final class AppDrawableRes {
        public static final int logo_nav = R.drawable.logo_nav;
        public static final int bg_btn_salepage_zoomin = R.drawable.bg_btn_salepage_zoomin;
        public static final int bg_btn_salepage_zoomout = R.drawable.bg_btn_salepage_zoomout;
        public static final int bg_round_corner_submit_btn = R.drawable.bg_round_corner_submit_btn;
        public static final int btn_navi_back = R.drawable.btn_navi_back;
        public static final int shoplogo_brand = R.drawable.shoplogo_brand;
    }

    /**
     * Layout ids for setContentView or LayoutInflater.inflate. A view id resolves only inside a
     * hierarchy inflated from a layout that declares it.
     */
    public static final class AppLayoutRes {
        public static final int memberzone_layout_v2 = R.layout.memberzone_layout_v2;
        public static final int memberzone_membercard_viewholder = R.layout.memberzone_membercard_viewholder;
        public static final int memberzone_dashboard_viewholder = R.layout.memberzone_dashboard_viewholder;
        public static final int memberzone_item_viewholder = R.layout.memberzone_item_viewholder;
        // Product page
        public static final int layout_product_activity = R.layout.layout_product_activity;
        public static final int viewholer_product_activity = R.layout.viewholer_product_activity;
        public static final int shoppingcart_addshopingcart_btn = R.layout.shoppingcart_addshopingcart_btn;
        public static final int product_plus_web_activity = R.layout.product_plus_web_activity;
    }

    /**
     * View ids for findViewById. An id that is not in the searched hierarchy gives null rather
     * than an error, so a layout edit that drops one of these views surfaces only when a caller
     * uses the null.
     */
    public static final class AppIdRes {
        public static final int memberzone_progressbar = R.id.memberzone_progressbar;
        public static final int memberzone_recyclerview = R.id.memberzone_recyclerview;
        public static final int action_memberright = R.id.action_memberright;
        public static final int action_logout = R.id.action_logout;
        // Product page
        public static final int bg_layer_btn_navi_back = R.id.bg_layer_btn_navi_back;
        public static final int drawable_btn_navi_back = R.id.drawable_btn_navi_back;
        public static final int layout_product_activity_recyclerview = R.id.layout_product_activity_recyclerview;
        public static final int viewholder_product_activity_tag_textview = R.id.viewholder_product_activity_tag_textview;
        public static final int viewholder_product_activity_title_textview = R.id.viewholder_product_activity_title_textview;
        public static final int viewholder_product_activity_imageview = R.id.viewholder_product_activity_imageview;
        public static final int shoppingcart_add_shoppingcart_button = R.id.shoppingcart_add_shoppingcart_button;
        public static final int activity_main_toolbar = R.id.activity_main_toolbar;
        public static final int id_imgbtn_scale_zoomin = R.id.id_imgbtn_scale_zoomin;
        public static final int id_imgbtn_scale_zoomout = R.id.id_imgbtn_scale_zoomout;
        public static final int id_linear_scale = R.id.id_linear_scale;
        public static final int id_web_content = R.id.id_web_content;
    }

    /**
     * Menu resource id for MenuInflater.inflate. The ids of the menu's items come back through
     * MenuItem.getItemId when an item is picked.
     */
    public static final class AppMenuRes {
        public static final int memberzone_menu = R.menu.memberzone_menu;
    }

    /**
     * These are resource ids, not colour values. The ARGB colour itself comes from
     * ContextCompat.getColor or Resources.getColor, and passing the id straight to a colour setter
     * would treat the id's number as a colour.
     */
    public static final class AppColorRes {
        public static final int bg_item_navi = R.color.bg_item_navi;
        public static final int font_price = R.color.font_price;
        public static final int shoppingcart_non_use_next_step = R.color.shoppingcart_non_use_next_step;
        public static final int shoppingcart_qty_btn_disable = R.color.shoppingcart_qty_btn_disable;
        public static final int shoppingcart_qty_btn_enable = R.color.shoppingcart_qty_btn_enable;
        public static final int shoppingcart_sold_out_salepage_title = R.color.shoppingcart_sold_out_salepage_title;
        public static final int shoppingcart_use_next_step = R.color.shoppingcart_use_next_step;
    }

    /**
     * String ids under R's own lowercase name, so a reference reads like R.string.x with only the
     * outer class changed. app_name and ok here hold the same ids as AppStringRes.app_name and
     * AppStringRes.ok.
     */
    public static final class string {
        public static final int app_name = R.string.app_name;
        public static final int ga_category_product_page = R.string.ga_category_product_page;
        public static final int ga_action_product_page_page_change = R.string.ga_action_product_page_page_change;
        public static final int ga_label_product_page_page_change_first_to_second = R.string.ga_label_product_page_page_change_first_to_second;
        public static final int ga_label_product_page_page_change_second_to_first = R.string.ga_label_product_page_page_change_second_to_first;
        public static final int ga_action_promotion_detail_click_basket_calculate_layout = R.string.ga_action_promotion_detail_click_basket_calculate_layout;
        public static final int ga_action_promotion_detail_click_basket_switch = R.string.ga_action_promotion_detail_click_basket_switch;
        public static final int ga_action_promotion_detail_click_go_to_shopping_cart = R.string.ga_action_promotion_detail_click_go_to_shopping_cart;
        public static final int ga_action_remove_item = R.string.ga_action_remove_item;
        public static final int ga_category_promotepagev2 = R.string.ga_category_promotepagev2;
        public static final int ga_category_promotepagev2_shoppingcart = R.string.ga_category_promotepagev2_shoppingcart;
        public static final int ga_category_promotion_detail_basket = R.string.ga_category_promotion_detail_basket;
        public static final int ga_category_promotion_detail_go_to_shopping_cart = R.string.ga_category_promotion_detail_go_to_shopping_cart;
        public static final int ga_promote_detail_page = R.string.ga_promote_detail_page;
        public static final int ga_promote_discount_salepage_click_action = R.string.ga_promote_discount_salepage_click_action;
        public static final int ga_promote_enter_detail_label = R.string.ga_promote_enter_detail_label;
        public static final int ga_promote_enter_detail_page = R.string.ga_promote_enter_detail_page;
        public static final int ga_promote_switch_category = R.string.ga_promote_switch_category;
        public static final int ga_promote_switch_category_action = R.string.ga_promote_switch_category_action;
        public static final int ga_promotion_discount_salepage_click_category = R.string.ga_promotion_discount_salepage_click_category;
        public static final int ok = R.string.ok;
        public static final int promote_activity_detail_serial_v2 = R.string.promote_activity_detail_serial_v2;
        public static final int salepage_error_message = R.string.salepage_error_message;
    }

    /**
     * Layout ids kept apart from AppLayoutRes. No layout appears in both holders.
     */
    public static final class layout {
        public static final int layout_product_bottom_button = R.layout.layout_product_bottom_button;
        public static final int promote_salepage_layout = R.layout.promote_salepage_layout;
        public static final int promotion_banner_layout = R.layout.promotion_banner_layout;
        public static final int promotion_item_layout = R.layout.promotion_item_layout;
        public static final int shopheader_layout = R.layout.shopheader_layout;
    }

    /**
     * View ids under R's lowercase name, kept apart from AppIdRes with no id in both. The
     * findViewById null rule described at AppIdRes applies here as well.
     */
    public static final class id {
        public static final int layout_product_bottom_button_stub_bottom_button = R.id.layout_product_bottom_button_stub_bottom_button;
        public static final int layout_product_bottom_button_stub_bottom_button_bottomButton = R.id.layout_product_bottom_button_stub_bottom_button_bottomButton;
        public static final int layout_product_bottom_button_stub_add_shopping_cart_button = R.id.layout_product_bottom_button_stub_add_shopping_cart_button;
        public static final int layout_product_bottom_button_stub_bottom_button_add_shoppingcart_button = R.id.layout_product_bottom_button_stub_bottom_button_add_shoppingcart_button;
        public static final int must_buy_item_line = R.id.must_buy_item_line;
        public static final int promote_activity_detail_rules_container = R.id.promote_activity_detail_rules_container;
        public static final int promote_check_confirm = R.id.promote_check_confirm;
        public static final int promote_rank = R.id.promote_rank;
        public static final int promote_salepage_add_wording = R.id.promote_salepage_add_wording;
        public static final int promote_salepage_img = R.id.promote_salepage_img;
        public static final int promote_salepage_price = R.id.promote_salepage_price;
        public static final int promote_salepage_suggest_price = R.id.promote_salepage_suggest_price;
        public static final int promote_salepage_title = R.id.promote_salepage_title;
        public static final int promote_select_item = R.id.promote_select_item;
        public static final int promote_sold_out_mask = R.id.promote_sold_out_mask;
        public static final int promote_sold_out_mask_view = R.id.promote_sold_out_mask_view;
        public static final int promotion_detail_freegift_header_detail = R.id.promotion_detail_freegift_header_detail;
        public static final int promotion_detail_freegift_header_title = R.id.promotion_detail_freegift_header_title;
        public static final int promotion_item_add_shopping_cart = R.id.promotion_item_add_shopping_cart;
        public static final int promotion_item_pic = R.id.promotion_item_pic;
        public static final int promotion_item_price = R.id.promotion_item_price;
        public static final int promotion_item_suggest_price = R.id.promotion_item_suggest_price;
        public static final int promotion_item_title = R.id.promotion_item_title;
        public static final int shopheader_more = R.id.shopheader_more;
        public static final int shopheader_mustbuy_tag = R.id.shopheader_mustbuy_tag;
        public static final int shopheader_title = R.id.shopheader_title;
    }

    /**
     * Style ids, passed wherever a style or theme resource id is expected, such as a dialog's
     * theme argument. The attribute values live in the style resources.
     */
    public static final class style {
        public static final int TorlaNixBottomSheetDialogStyle = R.style.TorlaNixBottomSheetDialogStyle;
        public static final int PromoteActivityDetailTitle_Description = R.style.PromoteActivityDetailTitle_Description;
    }

    /**
     * The ProductDragLayout field is the attribute array itself, not an id. Assigning an array
     * copies only the reference, so it is the same int[] object as R.styleable.ProductDragLayout,
     * and writing into its elements would change R's array too. It is the set of attributes passed
     * to obtainStyledAttributes.
     */
    public static final class styleable {
        public static final int[] ProductDragLayout = R.styleable.ProductDragLayout;
        /**
         * Both ProductDragLayout_ fields are indexes into the ProductDragLayout array, not
         * attribute ids. Each picks its attribute's value out of the TypedArray that
         * obtainStyledAttributes returns, and that TypedArray must then be recycled.
         */
        public static final int ProductDragLayout_ndl_topViewID = R.styleable.ProductDragLayout_ndl_topViewID;
        public static final int ProductDragLayout_ndl_bottomViewID = R.styleable.ProductDragLayout_ndl_bottomViewID;
    }

    /**
     * The id of an array resource, not its items. The items are read through Resources, for
     * example with obtainTypedArray, whose result must be recycled after use.
     */
    public static final class array {
        public static final int rank_icons = R.array.rank_icons;
    }

    /**
     * A colour id like those in AppColorRes, under R's lowercase name. None of the colour holders
     * shares an id with another.
     */
    public static final class color {
        public static final int font_item_addtobuy = R.color.font_item_addtobuy;
    }

    /**
     * Animation ids in two enter and two leave variants, of the kind
     * Activity.overridePendingTransition takes as an enter and exit pair, or
     * AnimationUtils.loadAnimation loads.
     */
    public static final class AppAnimRes {
        public static final int enter_left = R.anim.enter_left;
        public static final int enter_right = R.anim.enter_right;
        public static final int leave_left = R.anim.leave_left;
        public static final int leave_right = R.anim.leave_right;
    }

    /**
     * Dimension ids. Resources.getDimensionPixelSize turns one into whole pixels for the current
     * screen density. dimen and AppDimenRes name different resources.
     */
    public static final class dimen {
        public static final int middle_margin_top = R.dimen.middle_margin_top;
    }

    /**
     * One colour id under its own holder name. Like the others, it needs resolving to a colour
     * value before use.
     */
    public static final class ColorRes {
        public static final int shoppingcart_temperature_title = R.color.shoppingcart_temperature_title;
    }

    public static final class AppDimenRes {
        public static final int small_space = R.dimen.small_space;
    }

    /**
     * cancel holds the same id as AppStringRes.cancel. The two ga_ string ids appear only in this
     * holder.
     */
    public static final class Strings {
        public static final int cancel = R.string.cancel;
        public static final int ga_fillin_shoppingcart_data = R.string.ga_fillin_shoppingcart_data;
        public static final int ga_shoppingcart_pay_finish = R.string.ga_shoppingcart_pay_finish;
    }

    /**
     * icon_cart_incompatible_state is the same id as drawable.icon_cart_incompatible_state, while
     * icon_cart_conform_state appears only here.
     */
    public static final class Drawables {
        public static final int icon_cart_conform_state = R.drawable.icon_cart_conform_state;
        public static final int icon_cart_incompatible_state = R.drawable.icon_cart_incompatible_state;
    }

    /**
     * Colour ids in enable/disable and gift pairs. They need resolving to colour values before
     * they can be applied.
     */
    public static final class Colors {
        public static final int icon_text_shoppingcart_activities_disable = R.color.icon_text_shoppingcart_activities_disable;
        public static final int icon_text_shoppingcart_activities_enable = R.color.icon_text_shoppingcart_activities_enable;
        public static final int shoppingcart_gift_sold_out = R.color.shoppingcart_gift_sold_out;
        public static final int shoppingcart_gift_title = R.color.shoppingcart_gift_title;
    }
}
