/*
 * Re-exports ids of this module's R class as public static final int constants, sorted into nested
 * holder classes so that callers reach them through one class. Each constant copies the R value of
 * the same name. The outer class cannot be instantiated; the nested ones only hold constants.
 */
package com.torlanix.module.login;

/**
 * The login module's resource ids, grouped as its views and dialogs use them.
 */
public final class LoginResourceIds {
    /**
     * Private, so only the nested constants are ever used.
     */
    private LoginResourceIds() {
    }

    /**
     * Each field mirrors the R.string entry of the same name; if that entry is renamed or removed,
     * this class stops compiling, which flags the change in one place.
     */
    public static final class StringIds {
        public static final int login_checksum_verify_completed = R.string.login_checksum_verify_completed;
        public static final int login_checksum_verify_cancel = R.string.login_checksum_verify_cancel;
        public static final int login_password_forget_passwd_yes = R.string.login_password_forget_passwd_yes;
        public static final int login_password_forget_passwd_no = R.string.login_password_forget_passwd_no;
        public static final int login_process_confirm = R.string.login_process_confirm;
        public static final int login_process_cancel = R.string.login_process_cancel;
        public static final int login_main_cellphone_format_error_tip = R.string.login_main_cellphone_format_error_tip;
        public static final int login_main_family_thirdparty_login_btn_title = R.string.login_main_family_thirdparty_login_btn_title;
        public static final int user_login_success = R.string.user_login_success;
        public static final int login_checksum_suspend_dial_verify_service = R.string.login_checksum_suspend_dial_verify_service;
    }

    public static final class ViewIds {
        public static final int id_login_img = R.id.id_login_img;
        public static final int id_et_phone = R.id.id_et_phone;
        public static final int id_btn_login = R.id.id_btn_login;
        public static final int id_btn_fb_login = R.id.id_btn_fb_login;
        public static final int id_btn_thirdparty_login = R.id.id_btn_thirdparty_login;
        public static final int id_login_main_link_tip = R.id.id_login_main_link_tip;
        public static final int login_scrollview = R.id.login_scrollview;
    }

    /**
     * Holds a single view id, kept apart from ViewIds although it is also an R.id value.
     */
    public static final class IdRes {
        public static final int login_fb_layout_text = R.id.login_fb_layout_text;
    }

    public static final class DrawableIds {
        public static final int bg_login_family_thirdparty_login_btn = R.drawable.bg_login_family_thirdparty_login_btn;
    }

    /**
     * A second group of drawable ids; their values equal the matching R.drawable fields.
     */
    public static final class DrawableRes2 {
        public static final int icon_login_call = R.drawable.icon_login_call;
        public static final int icon_login_uncall = R.drawable.icon_login_uncall;
    }

    public static final class LayoutRes2 {
        public static final int login_fb_layout = R.layout.login_fb_layout;
    }
}
