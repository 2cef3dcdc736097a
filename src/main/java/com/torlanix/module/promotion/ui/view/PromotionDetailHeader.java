/*
 * Shows the header of a general promotion detail page. The banner layout is inflated once, and
 * bindDetail fills in the title and a time-range-plus-description text the same way as the
 * free-gift header. It then rebuilds a container with one styled TextView per promotion rule. For
 * reach-quantity promotions, every digit in each rule line is drawn in the highlight colour, and
 * one extra fixed line is added after the rules.
 */
package com.torlanix.module.promotion.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.promotion.PromotionResources;
import com.torlanix.module.promotion.ui.type.PromotionTypeUtils;
import com.torlanix.ui.ColorResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromotionDetailHeader extends RelativeLayout {
    /**
     * Root view
     */
    private View rootView;

    public PromotionDetailHeader(final Context context) {
        super(context);
        this.init();
    }

    public PromotionDetailHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public PromotionDetailHeader(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Inflates the banner layout and sets background and elevation
     */
    private void init() {
        final LayoutInflater layout = LayoutInflater.from(this.getContext());
        // attachToRoot is true, so the returned view is this container and rootView is only
        // another reference to it.
        this.rootView = layout.inflate(AppResources.layout.promotion_banner_layout, this, true);
        this.setBackgroundColor(0xffffffff);
        ViewCompat.setElevation(this, 6);
    }

    /**
     * Get root view
     *
     * @return the inflated root view
     */
    private View getView() {
        return this.rootView;
    }

    /**
     * May be called again on the same view, because the rules container is emptied before it is
     * refilled. Expects detail, detail.PromotionDetail and its Rules array to be non-null.
     */
    public void bindDetail(final PromotionDetail detail) {
        final Promotion promotion = detail.PromotionDetail;
        final TextView title = (TextView) this.getView().findViewById(AppResources.id.promotion_detail_freegift_header_title);
        title.setText(promotion.Title);
        title.setTextColor(ThemeColors.getPrimaryColor());

        final TextView details = (TextView) this.getView().findViewById(AppResources.id.promotion_detail_freegift_header_detail);
        String time = "";
        // Both ends of the range must be present; if either is missing, the details text becomes a
        // newline followed by Detail.
        if (promotion.StartTime != null && promotion.EndTime != null) {
            time = this.getContext().getString(PromotionResources.string.strings_promote_time_between, DateTimeFormatter.format(promotion.StartTime.getTime(), promotion.StartTime.getTimezone()), DateTimeFormatter.format(promotion.EndTime.getTime(), promotion.EndTime.getTimezone()));
        }
        details.setText(new StringBuilder(time).append("\n").append(promotion.Detail).toString());

        // Computed once from the condition type and the discount type. It controls both the digit
        // highlighting per rule and the trailing extra line.
        final boolean isReachQty = PromotionTypeUtils.isReachQtyType(detail.PromotionDetail.PromotionConditionType, detail.PromotionDetail.PromotionConditionDiscountType);
        final LinearLayout promote_activity_detail_rules_container = (LinearLayout) this.getView().findViewById(AppResources.id.promote_activity_detail_rules_container);
        // Without this, each rebind would append a second copy of every rule line.
        promote_activity_detail_rules_container.removeAllViews();
        // An empty Rules array adds no rule lines, but a reach-quantity promotion still gets the
        // trailing line.
        for (int i = 0; i < promotion.Rules.length; i++) {
            final TextView view = new TextView(this.getContext());

            if (isReachQty) {
                final String description = this.getContext().getString(AppResources.AppStringRes.product_salepage_startwith_dot, promotion.Rules[i]);
                // Define a regular expression
                final Pattern pattern = Pattern.compile("\\d");
                final Matcher matcher = pattern.matcher(description);
                // set Spannable
                final Spannable spannable = new SpannableString(description);
                while (matcher.find()) {
                    // Exclusive-exclusive spans do not grow when text is inserted at their edges.
                    // The colour is applied to the formatted string, which includes the prefix, so
                    // digits in the prefix would be coloured too.
                    spannable.setSpan(new ForegroundColorSpan(ColorResources.highlightColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                view.setText(spannable);
            } else {
                view.setText(this.getContext().getString(AppResources.AppStringRes.product_salepage_startwith_dot, promotion.Rules[i]));
            }

            // This Context-taking overload of setTextAppearance styles each generated line the
            // same way as the layout's descriptions.
            view.setTextAppearance(this.getContext(), AppResources.style.PromoteActivityDetailTitle_Description);
            promote_activity_detail_rules_container.addView(view);
        }

        // Added after the loop, so this line always comes last in the container.
        if (isReachQty) {
            final TextView view = new TextView(this.getContext());
            view.setText(this.getContext().getString(AppResources.AppStringRes.product_salepage_startwith_dot, this.getContext().getString(AppResources.AppStringRes.select_coupon_circular_count)));
            view.setTextAppearance(this.getContext(), AppResources.style.PromoteActivityDetailTitle_Description);
            promote_activity_detail_rules_container.addView(view);
        }
    }
}
