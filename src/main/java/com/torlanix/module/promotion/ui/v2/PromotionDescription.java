/*
 * Builds the rule text shown for a promotion. For each condition in the promotion's condition list
 * it appends one localized sentence, chosen by the promotion's type and discount type. It then
 * strips the last '/' from the result and parses the text as HTML into a Spanned. The type pair is
 * read once, so every condition takes the same branch. A type pair that matches no branch, or an
 * empty condition list, yields empty text.
 */
package com.torlanix.module.promotion.ui.v2;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.torlanix.R;
import com.torlanix.data.model.promotion.v2.PromotionConditionList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.promotion.ui.type.PromotionTypeUtils;

public class PromotionDescription {

    public static Spanned buildDescription(Context context, PromotionV2Data promotionV2Data) {
        StringBuilder description = new StringBuilder();

        String type = promotionV2Data.getTypeDef();
        String discountType = promotionV2Data.getDiscountTypeDef();

        // Conditions are appended in list order, and this loop inserts nothing between them.
        for (PromotionConditionList list : promotionV2Data.getConditionList()) {
            if (PromotionTypeUtils.isTotalQtyDiscountPrice(type, discountType)
                    || PromotionTypeUtils.isTotalQtyV2DiscountPrice(type, discountType)) {

                description.append(String.format(context.getString(R.string.strings_promote_total_qty_discount_price), list.getTotalQty(), list.getDiscountPrice()));

            } else if (PromotionTypeUtils.isTotalQtyDiscountRate(type, discountType)
                    || PromotionTypeUtils.isTotalQtyV2DiscountRate(type, discountType)) {

                description.append(String.format(context.getString(R.string.strings_promote_total_qty_discount_rate), list.getTotalQty(),
                        formatDiscountRate(context, list.getDiscountRate())));

            } else if (PromotionTypeUtils.isTotalPriceDiscountPrice(type, discountType)
                    || PromotionTypeUtils.isTotalPriceV2DiscountPrice(type, discountType)) {

                description.append(String.format(context.getString(R.string.strings_promote_total_price_discount_price), list.getTotalPrice(), list.getDiscountPrice()));

            } else if (PromotionTypeUtils.isTotalPriceDiscountRate(type, discountType)
                    || PromotionTypeUtils.isTotalPriceV2DiscountRate(type, discountType)
                    || PromotionTypeUtils.isCrmMemberTierDiscountRate(type, discountType)) {

                // A total price of exactly 1 selects the other string, which takes only the rate.
                // Any other value, including 0, uses the wording that includes the price.
                if (isNotSingle(list.getTotalPrice())) {

                    description.append(String.format(context.getString(R.string.strings_promote_total_price_discount_rate), list.getTotalPrice(),
                            formatDiscountRate(context, list.getDiscountRate())));

                } else {

                    description.append(String.format(context.getString(R.string.strings_promote_one_dollar_discount_rate),
                            formatDiscountRate(context, list.getDiscountRate())));
                }
            }
        }


        String descriptionText = description.toString();
        // Removes only the last '/' in the built text, when it has one.
        int firstPromotionIndex = descriptionText.lastIndexOf("/");
        // This index is one past the slash, so the replace below removes exactly that one
        // character; for "a/b/" it removes index 3 and leaves "a/b".
        int secondPromotionIndex = descriptionText.lastIndexOf("/") + 1;
        if (firstPromotionIndex >= 0) {
            description.replace(firstPromotionIndex, secondPromotionIndex, "");
        }

        // Parsing as HTML turns any markup in the format strings into spans and drops the tags.
        Spanned promotionRule = Html.fromHtml(description.toString());
        return promotionRule;
    }

    private static boolean isNotSingle(int totalPrice) {
        return totalPrice != 1;
    }

    private static String formatDiscountRate(Context context, double discountRate) {
        // The rate is multiplied by 100 before formatting. Every '0' character is then removed
        // from the formatted text, wherever it appears.
        return String.format(context.getString(com.torlanix.R.string.strings_promote_discount_num), discountRate * 100).replace("0", "");
    }
}
