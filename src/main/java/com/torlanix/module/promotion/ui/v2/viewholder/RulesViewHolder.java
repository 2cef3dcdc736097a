/*
 * Shows a promotion's rule summary. bind builds the rule text through PromotionDescription and
 * shows the member tier line only for CRM member tier discounts. It shows the exclusion note when
 * the promotion has excluded sale pages, and it wires the detail and share taps to the listener.
 * The share icon is tinted once, at construction.
 */
package com.torlanix.module.promotion.ui.v2.viewholder;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.type.PromotionTypeUtils;
import com.torlanix.module.promotion.ui.v2.PromotionAdapter;
import com.torlanix.module.promotion.ui.v2.PromotionDescription;
import com.torlanix.module.promotion.ui.v2.item.PromotionSummaryItem;

public class RulesViewHolder extends BaseViewHolder<PromotionSummaryItem> {

    private final TextView rulesText;
    private final TextView detailInfoText;
    private final TextView memberLevelText;
    private final TextView excludeText;
    private final ImageButton shareButton;
    /**
     * The click handlers do not null-check this, so the adapter's listener must be set before this
     * holder is created.
     */
    private PromotionAdapter.PromotionListener listener;
    private PromotionV2Data promotion;

    public RulesViewHolder(View view, PromotionAdapter.PromotionListener listener) {
        super(view);

        rulesText = (TextView) view.findViewById(R.id.promote_rules);
        excludeText = (TextView) view.findViewById(R.id.promote_exclude);
        memberLevelText = (TextView) view.findViewById(R.id.promote_crm_member_level);
        detailInfoText = (TextView) view.findViewById(R.id.promote_detail_info);
        this.listener = listener;

        shareButton = (ImageButton) view.findViewById(R.id.promote_share_imagebutton);

        // If tintDrawable returns null or throws a NullPointerException, tinting is skipped and
        // the layout's original icon is kept.
        Drawable drawable = null;
        try {
            drawable = ImageTintHelper.tintDrawable(
                    shareButton.getDrawable(),
                    TorlaNixApp.getAppResources().getColor(com.torlanix.R.color.btn_item_fav_selected),
                    TorlaNixApp.getAppResources().getColor(com.torlanix.R.color.btn_item_fav));
        } catch (NullPointerException e){

        }

        if (drawable != null) {
            shareButton.setImageDrawable(drawable);
        }
    }

    @Override
    public void bind(PromotionSummaryItem promotionDetailItem, int position) {
        promotion = promotionDetailItem.getDetail().getData();

        Spanned promotionRule = PromotionDescription.buildDescription(itemView.getContext(), promotion);

        rulesText.setText(promotionRule);

        if (PromotionTypeUtils.isCrmMemberTierDiscountRate(promotion.getTypeDef(), promotion.getDiscountTypeDef())) {
            memberLevelText.setVisibility(View.VISIBLE);

            // Only the first target tier's card name is shown. For this promotion type the list
            // must hold at least one entry, or get(0) throws.
            String text = itemView.getContext().getString(R.string.strings_promote_crm_member, promotion.getPromotionTargetMemberTierList().get(0).getCrmShopMemberCardName());
            memberLevelText.setText(text);
        } else {
            memberLevelText.setVisibility(View.GONE);
        }

        final int visibility = promotion.isHasExcludedSalePage() ? View.VISIBLE : View.GONE;
        excludeText.setVisibility(visibility);

        // Each bind replaces these handlers, and they read the promotion field when tapped, so
        // they report the most recently bound promotion.
        detailInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRulesClicked(promotion);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClicked(promotion);
            }
        });
    }
}
