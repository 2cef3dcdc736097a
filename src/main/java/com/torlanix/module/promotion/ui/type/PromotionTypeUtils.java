package com.torlanix.module.promotion.ui.type;

import android.content.Context;

import com.torlanix.AppResources.AppStringRes;
import com.torlanix.TorlaNixApp;
import com.torlanix.model.DiscountType;
import com.torlanix.model.PromotionType;

/**
 * Every check compares an enum constant's name() against the input. Matching is therefore exact
 * and case-sensitive, and a null type string yields false instead of throwing. Each single check
 * pairs one promotion type with one discount type, so for any input at most one single-pair check
 * is true.
 */
public final class PromotionTypeUtils {

    /**
     * Promotion type is ReachQty
     *
     * @param promotionType promotion type
     * @param discountType  discount type
     * @return is reach qty type
     */
    public static boolean isReachQtyType(String promotionType, String discountType) {
        // Only FixedPrice counts; ReachQty with any other discount type is not this type.
        return PromotionType.ReachQty.name().equals(promotionType) && DiscountType.FixedPrice.name().equals(discountType);
    }

    /**
     * Promotion type is TotalQty or TotalQtyV2 and discount type is DiscountPrice or DiscountRate.
     *
     * @param promotionType promotion type
     * @param discountType  discount type
     * @return is total qty discount type
     */
    public static boolean isTotalQtyDiscount(String promotionType, String discountType) {
        // Covers TotalQty and TotalQtyV2, each with DiscountPrice or DiscountRate; FreeGift is not
        // included.
        return isTotalQtyDiscountPrice(promotionType, discountType)
                || isTotalQtyDiscountRate(promotionType, discountType)
                || isTotalQtyV2DiscountPrice(promotionType, discountType)
                || isTotalQtyV2DiscountRate(promotionType, discountType);
    }

    public static boolean isTotalPriceDiscount(String promotionType, String discountType) {
        return isTotalPriceDiscountPrice(promotionType, discountType)
                || isTotalPriceDiscountRate(promotionType, discountType)
                || isTotalPriceV2DiscountPrice(promotionType, discountType)
                || isTotalPriceV2DiscountRate(promotionType, discountType);
    }

    public static boolean isTotalPriceDiscountPrice(String promotionType, String discountType) {
        return PromotionType.TotalPrice.name().equals(promotionType) && DiscountType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalPriceDiscountRate(String promotionType, String discountType) {
        return PromotionType.TotalPrice.name().equals(promotionType) && DiscountType.DiscountRate.name().equals(discountType);
    }

    public static boolean isTotalPriceV2DiscountPrice(String promotionType, String discountType) {
        return PromotionType.TotalPriceV2.name().equals(promotionType) && DiscountType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalPriceV2DiscountRate(String promotionType, String discountType) {
        return PromotionType.TotalPriceV2.name().equals(promotionType) && DiscountType.DiscountRate.name().equals(discountType);
    }

    public static boolean isTotalQtyDiscountPrice(String promotionType, String discountType) {
        return PromotionType.TotalQty.name().equals(promotionType) && DiscountType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalQtyDiscountRate(String promotionType, String discountType) {
        return PromotionType.TotalQty.name().equals(promotionType) && DiscountType.DiscountRate.name().equals(discountType);
    }

    public static boolean isTotalQtyV2DiscountPrice(String promotionType, String discountType) {
        return PromotionType.TotalQtyV2.name().equals(promotionType) && DiscountType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalQtyV2DiscountRate(String promotionType, String discountType) {
        return PromotionType.TotalQtyV2.name().equals(promotionType) && DiscountType.DiscountRate.name().equals(discountType);
    }

    /**
     * Promotion type is TotalPrice and discountType is FreeGift
     *
     * @param promotionType promotion type
     * @param discountType  discount type
     * @return is total price free gift type
     */
    public static boolean isTotalPriceFreeGift(String promotionType, String discountType) {
        return PromotionType.TotalPrice.name().equals(promotionType)
                && DiscountType.FreeGift.name().equals(discountType);
    }

    /**
     * Promotion type is CrmMemberTierTotalPrice and discountType is DiscountRate
     *
     * @param promotionType promotion type
     * @param discountType  discount type
     * @return is crm member tier discount rate type
     */
    public static boolean isCrmMemberTierDiscountRate(String promotionType, String discountType) {
        return PromotionType.CrmMemberTierTotalPrice.name().equals(promotionType)
                && DiscountType.DiscountRate.name().equals(discountType);
    }

    /**
     * Get the title of Promotion
     *
     * @param promotionType promotion type
     * @param discountType  discount type
     * @return the title of promotion
     */
    public static String getPromotionTypeName(String promotionType, String discountType) {
        // The pairs behind these checks never overlap, so the branch order does not change the
        // result. Anything unmatched gets the generic promotion title, including
        // CrmMemberTierTotalPrice and ReachQty without FixedPrice. The app-wide context is used,
        // so callers need no Context.
        if (isTotalPriceDiscount(promotionType, discountType)) {
            return TorlaNixApp.getAppContext().getString(AppStringRes.promotion_type_totalprice_discount);
        } else if (isTotalQtyDiscount(promotionType, discountType)) {
            return TorlaNixApp.getAppContext().getString(AppStringRes.promotion_type_totalqty_discount);
        } else if (isReachQtyType(promotionType, discountType)) {
            return TorlaNixApp.getAppContext().getString(AppStringRes.promotion_type_reachqty);
        } else if (isTotalPriceFreeGift(promotionType, discountType)) {
            return TorlaNixApp.getAppContext().getString(AppStringRes.promotion_type_totalprice_freegift);
        } else {
            return TorlaNixApp.getAppContext().getString(AppStringRes.promotion_type_promotion);
        }
    }

    /**
     * Besides the V2 total types, this also includes CrmMemberTierTotalPrice with DiscountRate. No
     * pair accepted here is also accepted by isSimpleType.
     */
    public static boolean isV2Discount(String promotionType, String discountType) {
        return isTotalPriceV2DiscountPrice(promotionType, discountType)
                || isTotalPriceV2DiscountRate(promotionType, discountType)
                || isTotalQtyV2DiscountPrice(promotionType, discountType)
                || isTotalQtyV2DiscountRate(promotionType, discountType)
                || isCrmMemberTierDiscountRate(promotionType, discountType);
    }

    /**
     * These are the non-V2 pairs. TotalPrice with FreeGift counts as simple, but no V2 FreeGift
     * pair is checked anywhere.
     */
    public static boolean isSimpleType(String promotionType, String discountType) {
        return isReachQtyType(promotionType, discountType)
                || isTotalPriceDiscountPrice(promotionType, discountType)
                || isTotalPriceDiscountRate(promotionType, discountType)
                || isTotalQtyDiscountPrice(promotionType, discountType)
                || isTotalQtyDiscountRate(promotionType, discountType)
                || isTotalPriceFreeGift(promotionType, discountType);
    }

    /**
     * Returns the vip card name as the loyalty title, or the default loyalty title
     * when the name is longer than 6 characters (alphanumeric names) or 3 characters (other names).
     */
    public static String getLoyaltyTitle(Context context, String vipCardName) {
        // vipCardName must be non-null.
        String title = vipCardName;
        // matches() needs the whole string to fit the pattern: any run of ASCII letters and digits
        // followed by exactly one character of any kind. "Platinum" (8 characters) fits and
        // exceeds 6, so it gets the default title, while "Gold" (4) is kept. "金卡" does not fit and
        // has 2 characters, so it is kept. "" does not fit either and is returned as is.
        if (title.matches("^[a-zA-Z0-9]*.")) {
            if (title.length() > 6) {
                title = context.getString(AppStringRes.loyalty);
            }
        } else {
            if (title.length() > 3) {
                title = context.getString(AppStringRes.loyalty);
            }
        }
        return title;
    }

}
