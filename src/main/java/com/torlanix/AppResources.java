package com.torlanix;

/**
 * The app's resource ids under the names that the modules use; each constant is the generated R's.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class AppStringRes {
        public static final int app_name = R.string.app_name;
        public static final int ga_app_trackingId = R.string.ga_app_trackingId;
        public static final int ga_global_apptracker = R.string.ga_global_apptracker;
        public static final int ga_global_dryRun = R.string.ga_global_dryRun;
        public static final int ga_global_reportUncaughtExceptions = R.string.ga_global_reportUncaughtExceptions;
        public static final int ga_global_logLevel = R.string.ga_global_logLevel;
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

    public static final class AppDrawableRes {
        public static final int logo_nav = R.drawable.logo_nav;
        public static final int shoplogo_brand = R.drawable.shoplogo_brand;
        public static final int btn_navi_back = R.drawable.btn_navi_back;
    }

    public static final class AppLayoutRes {
        public static final int memberzone_layout_v2 = R.layout.memberzone_layout_v2;
        public static final int memberzone_membercard_viewholder = R.layout.memberzone_membercard_viewholder;
        public static final int memberzone_dashboard_viewholder = R.layout.memberzone_dashboard_viewholder;
        public static final int memberzone_item_viewholder = R.layout.memberzone_item_viewholder;
    }

    public static final class AppIdRes {
        public static final int memberzone_progressbar = R.id.memberzone_progressbar;
        public static final int memberzone_recyclerview = R.id.memberzone_recyclerview;
        public static final int action_memberright = R.id.action_memberright;
        public static final int action_logout = R.id.action_logout;
    }

    public static final class AppMenuRes {
        public static final int memberzone_menu = R.menu.memberzone_menu;
    }
}
