package io.privobex.android.sdk.extension.ima;

public final class R {

    public static final class attr {

        public static final int adSize = 2130968614;
        public static final int adSizes = 2130968615;
        public static final int adUnitId = 2130968616;
        public static final int font = 2130968802;
        public static final int fontProviderAuthority = 2130968804;
        public static final int fontProviderCerts = 2130968805;
        public static final int fontProviderFetchStrategy = 2130968806;
        public static final int fontProviderFetchTimeout = 2130968807;
        public static final int fontProviderPackage = 2130968808;
        public static final int fontProviderQuery = 2130968809;
        public static final int fontStyle = 2130968810;
        public static final int fontWeight = 2130968811;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131099952;
        public static final int notification_icon_bg_color = 2131099953;
        public static final int notification_material_background_media_default_color = 2131099954;
        public static final int primary_text_default_material_dark = 2131099962;
        public static final int ripple_material_light = 2131099974;
        public static final int secondary_text_default_material_dark = 2131099976;
        public static final int secondary_text_default_material_light = 2131099977;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165290;
        public static final int compat_button_inset_vertical_material = 2131165291;
        public static final int compat_button_padding_horizontal_material = 2131165292;
        public static final int compat_button_padding_vertical_material = 2131165293;
        public static final int compat_control_corner_material = 2131165294;
        public static final int notification_action_icon_size = 2131165389;
        public static final int notification_action_text_size = 2131165390;
        public static final int notification_big_circle_margin = 2131165391;
        public static final int notification_content_margin_start = 2131165392;
        public static final int notification_large_icon_height = 2131165393;
        public static final int notification_large_icon_width = 2131165394;
        public static final int notification_main_column_padding_top = 2131165395;
        public static final int notification_media_narrow_margin = 2131165396;
        public static final int notification_right_icon_size = 2131165397;
        public static final int notification_right_side_padding_top = 2131165398;
        public static final int notification_small_icon_background_padding = 2131165399;
        public static final int notification_small_icon_size_as_large = 2131165400;
        public static final int notification_subtext_size = 2131165401;
        public static final int notification_top_pad = 2131165402;
        public static final int notification_top_pad_large_text = 2131165403;
    }

    public static final class drawable {

        public static final int ic_clear_white_24dp = 2131231118;
        public static final int ic_pause_white_24dp = 2131231154;
        public static final int ic_play_arrow_white_24dp = 2131231158;
        public static final int ic_skip_next_white_24dp = 2131231163;
        public static final int ic_skip_previous_white_24dp = 2131231165;
        public static final int notification_action_background = 2131231389;
        public static final int notification_bg = 2131231390;
        public static final int notification_bg_low = 2131231391;
        public static final int notification_bg_low_normal = 2131231392;
        public static final int notification_bg_low_pressed = 2131231393;
        public static final int notification_bg_normal = 2131231394;
        public static final int notification_bg_normal_pressed = 2131231395;
        public static final int notification_icon_background = 2131231396;
        public static final int notification_template_icon_bg = 2131231397;
        public static final int notification_template_icon_low_bg = 2131231398;
        public static final int notification_tile_bg = 2131231399;
        public static final int notify_panel_notification_icon_bg = 2131231400;
        public static final int site_icon_white_24px = 2131231456;
    }

    public static final class id {

        public static final int action0 = 2131296264;
        public static final int action_container = 2131296274;
        public static final int action_divider = 2131296276;
        public static final int action_image = 2131296278;
        public static final int action_text = 2131296290;
        public static final int actions = 2131296297;
        public static final int async = 2131296328;
        public static final int blocking = 2131296372;
        public static final int cancel_action = 2131296408;
        public static final int chronometer = 2131296434;
        public static final int end_padder = 2131296651;
        public static final int forever = 2131296683;
        public static final int icon = 2131296717;
        public static final int icon_group = 2131296718;
        public static final int info = 2131296809;
        public static final int italic = 2131296852;
        public static final int line1 = 2131296929;
        public static final int line3 = 2131296930;
        public static final int media_actions = 2131296964;
        public static final int normal = 2131297099;
        public static final int notification_background = 2131297101;
        public static final int notification_main_column = 2131297102;
        public static final int notification_main_column_container = 2131297103;
        public static final int right_icon = 2131297368;
        public static final int right_side = 2131297369;
        public static final int status_bar_latest_event_content = 2131297662;
        public static final int text = 2131297691;
        public static final int text2 = 2131297692;
        public static final int time = 2131297701;
        public static final int title = 2131297704;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131361797;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361804;
    }

    public static final class layout {

        public static final int notification_action = 2131427573;
        public static final int notification_action_tombstone = 2131427574;
        public static final int notification_media_action = 2131427575;
        public static final int notification_media_cancel_action = 2131427576;
        public static final int notification_template_big_media = 2131427577;
        public static final int notification_template_big_media_custom = 2131427578;
        public static final int notification_template_big_media_narrow = 2131427579;
        public static final int notification_template_big_media_narrow_custom = 2131427580;
        public static final int notification_template_custom_big = 2131427581;
        public static final int notification_template_icon_group = 2131427582;
        public static final int notification_template_lines_media = 2131427583;
        public static final int notification_template_media = 2131427584;
        public static final int notification_template_media_custom = 2131427585;
        public static final int notification_template_part_chronometer = 2131427586;
        public static final int notification_template_part_time = 2131427587;
    }

    public static final class raw {

        public static final int per_pixel_fragment_shader = 2131623936;
        public static final int per_pixel_fragment_shader_bitmap = 2131623937;
        public static final int per_pixel_vertex_shader = 2131623938;
    }

    public static final class string {

        public static final int ad_view_tag = 2131689540;
        public static final int app_name = 2131689554;
        public static final int common_google_play_services_unknown_issue = 2131689655;
        public static final int label_clear = 2131690315;
        public static final int label_next = 2131690316;
        public static final int label_pause = 2131690317;
        public static final int label_play = 2131690318;
        public static final int label_previous = 2131690319;
        public static final int s1 = 2131690685;
        public static final int s2 = 2131690686;
        public static final int s3 = 2131690687;
        public static final int s4 = 2131690688;
        public static final int s5 = 2131690689;
        public static final int s6 = 2131690690;
        public static final int status_bar_notification_info_overflow = 2131691033;
        public static final int tray__authority = 2131691075;
        public static final int video_view_tag = 2131691092;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131755325;
        public static final int TextAppearance_Compat_Notification_Info = 2131755326;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755327;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755328;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755329;
        public static final int TextAppearance_Compat_Notification_Media = 2131755330;
        public static final int TextAppearance_Compat_Notification_Time = 2131755331;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755332;
        public static final int TextAppearance_Compat_Notification_Title = 2131755333;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755334;
        public static final int Theme_IAPTheme = 2131755372;
        public static final int Widget_Compat_NotificationActionContainer = 2131755455;
        public static final int Widget_Compat_NotificationActionText = 2131755456;
    }

    public static final class styleable {

        public static final int[] AdsAttrs = {2130968614, 2130968615, 2130968616};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = {2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809};
        public static final int FontFamilyFont_font = 0;
        public static final int[] FontFamilyFont = {2130968802, 2130968810, 2130968811};
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
