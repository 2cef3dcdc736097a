/*
 * Re-exposes the promotion module's resource ids under the same names, grouped like R into id,
 * layout and string classes. Each field takes its value straight from the matching R constant of
 * this package, so it always matches the generated id. Code that needs these resources can refer
 * to one holder instead of the generated class.
 */
package com.torlanix.module.promotion;

/**
 * The promotion module's resources, by their R constants.
 */
public final class PromotionResources {
    /**
     * Private so the holder is never instantiated.
     */
    private PromotionResources() {
    }

    /**
     * View ids for the basket, the promotion detail list and progress bar, the aspect-ratio frame
     * and the free-gift header.
     */
    public static final class id {
        public static final int basket_layout = R.id.basket_layout;
        public static final int promote_detail_recyclerview = R.id.promote_detail_recyclerview;
        public static final int promote_progressbar = R.id.promote_progressbar;
        public static final int promotedetail_aspectRatioFrameLayout = R.id.promotedetail_aspectRatioFrameLayout;
        public static final int promotion_detail_freegift_header_grid = R.id.promotion_detail_freegift_header_grid;
        public static final int promotion_detail_freegift_header_rules = R.id.promotion_detail_freegift_header_rules;
        public static final int promotion_detail_freegift_header_title = R.id.promotion_detail_freegift_header_title;
    }

    /**
     * The detail fragment layout and the free-gift header layout.
     */
    public static final class layout {
        public static final int promote_detail_fragment_layout = R.layout.promote_detail_fragment_layout;
        public static final int promotion_detail_freegift_header = R.layout.promotion_detail_freegift_header;
    }

    /**
     * String ids for the free-gift header rules and the promotion screen's labels and messages.
     */
    public static final class string {
        public static final int promotion_header_freegift_rule = R.string.promotion_header_freegift_rule;
        public static final int promotion_header_freegift_rule_target = R.string.promotion_header_freegift_rule_target;
        public static final int strings_promote_all_category = R.string.strings_promote_all_category;
        public static final int strings_promote_promote_activity_title = R.string.strings_promote_promote_activity_title;
        public static final int strings_promote_time_between = R.string.strings_promote_time_between;
        public static final int strings_promotion_discount_click_back_to_previous_page = R.string.strings_promotion_discount_click_back_to_previous_page;
        public static final int strings_promotion_discount_is_end = R.string.strings_promotion_discount_is_end;
    }
}
