/*
 * A promotion list item wrapping a promotion detail, with view type 4. PromotionRuleItem and
 * PromotionSummaryItem wrap the same model but report 5 and 1, so only the type number tells them
 * apart.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.data.model.promotion.v2.PromotionV2Detail;

public class PromotionDetailItem implements PromotionItem<PromotionV2Detail> {

    private PromotionV2Detail detail;

    public PromotionDetailItem(PromotionV2Detail detail) {
        this.detail = detail;
    }

    public PromotionV2Detail getDetail() {
        return detail;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
