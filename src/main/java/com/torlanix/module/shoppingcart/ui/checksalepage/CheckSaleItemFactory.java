/*
 * Turns one ShoppingCartV4 snapshot into the flat lists of CartItem2 rows that the check-sale
 * screen shows. Each public build method reads the cart's ShoppingCartData and returns one
 * section. The sections are: sale pages by temperature followed by under-threshold pages; sold-out
 * pages; unmapped pages; promotions split by whether their condition is met; the e-coupon row;
 * delivery fee hints; and the member tier summary. The only state the methods share is the cart
 * given at construction, so they can be called in any order. Vertical spacing is converted from dp
 * with the app's display metrics.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage;

import android.util.DisplayMetrics;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.type.ShippingFeeType;
import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.PromotionList;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.base.util.CollectionUtils;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.ECouponDiscountItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.PromotionMatchItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.holders.PromotionNonMatchItem;
import com.torlanix.promotion.condition.PromotionConditionChecker;
import com.torlanix.shoppingcart.CartItem2;
import com.torlanix.shoppingcart.ShippingType;
import com.torlanix.shoppingcart.SoldOutItem;
import com.torlanix.shoppingcart.UnderThresholdItem;
import com.torlanix.shoppingcart.UnmappedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckSaleItemFactory {

    /**
     * Read again on every call; nothing derived from it is cached.
     */
    private ShoppingCartV4 cart;

    public CheckSaleItemFactory(ShoppingCartV4 cart) {
        this.cart = cart;
    }

    /**
     * Output order is normal pages, then the refrigerator section, then the freezer section, then
     * under-threshold pages. Within each bucket, groups keep the cart's order. A group whose
     * temperature type matches none of the three cases adds nothing, because the switch has no
     * default.
     */
    public ArrayList<CartItem2> buildCartItems() {

        ArrayList<CartItem2> normalItems = new ArrayList<>();
        ArrayList<CartItem2> refrigeratorItems = new ArrayList<>();
        ArrayList<CartItem2> freezeItems = new ArrayList<>();

        ArrayList result = new ArrayList();

        if (hasSalePageGroups()) {
            for (SalePageGroupList group : getSalePageGroups()) {

                switch (TemperatureTypeDef.from(group.getTemperatureTypeDef())) {
                    // Normal groups get no header row; their pages go straight into the list.
                    case Normal:
                        addSalePages(normalItems, group);
                        break;

                    case Refrigerator:
                        // The coupon flag is computed once per group and then passed to every
                        // SalePageItem in that group.
                        boolean hasCouponRefrigerator = hasDiscountCoupon();
                        // The refrigerator section opens with a header row that has a 14dp top
                        // margin.
                        refrigeratorItems.add(new SectionHeaderItem(group.getTemperatureTypeDef(), dpToPx(14)));

                        List<SalePageList> salePageListRefrigerator = group.getSalePageList();
                        // The header is added before this check, so an empty group still shows its
                        // header with no pages under it.
                        if (!salePageListRefrigerator.isEmpty()) {
                            for (SalePageList salePage : salePageListRefrigerator) {
                                refrigeratorItems.add(new SalePageItem(salePage, hasCouponRefrigerator));
                            }
                        }
                        break;

                    case Freezer:
                        boolean hasCouponFreezer = hasDiscountCoupon();
                        freezeItems.add(new HeaderItem(group.getTemperatureTypeDef(), dpToPx(14)));

                        List<SalePageList> salePageListFreezer = group.getSalePageList();
                        if (!salePageListFreezer.isEmpty()) {
                            for (SalePageList salePage : salePageListFreezer) {
                                freezeItems.add(new SalePageItem(salePage, hasCouponFreezer));
                            }
                        }
                        break;
                }
            }
        }

        // Built after the temperature buckets so that these rows are appended last.
        ArrayList<CartItem2> underThresholdItems = buildUnderThresholdItems();

        result.addAll(normalItems);
        result.addAll(refrigeratorItems);
        result.addAll(freezeItems);
        result.addAll(underThresholdItems);

        return result;
    }

    private void addSalePages(ArrayList<CartItem2> items, SalePageGroupList group) {

        boolean hasCoupon = hasDiscountCoupon();

        List<SalePageList> salePageList = group.getSalePageList();

        if (!salePageList.isEmpty()) {
            for (SalePageList salePage : salePageList) {
                items.add(new SalePageItem(salePage, hasCoupon));
            }
        }
    }

    /**
     * True when a coupon code is active or the cart holds at least one coupon detail. For example,
     * no active code and 2 coupon details gives true.
     */
    private boolean hasDiscountCoupon() {
        return hasActiveECouponCode() || getECouponCount() > 0;
    }

    public ArrayList<CartItem2> buildSoldOutItems() {
        ArrayList items = new ArrayList();

        if (hasSoldOutItems()) {
            // Read only after hasSoldOutItems has confirmed that the list is not empty.
            List<SalePageList> soldoutSalePageList = cart.getShoppingCartData().getSoldoutSalePageList();
            ArrayList soldOutItems = new ArrayList<>();
            for (int i = 0; i < soldoutSalePageList.size(); i++) {
                // Only the first row gets a 14dp top margin, which separates the section from the
                // rows above; the rest get 0. Example: 3 pages give margins 14dp, 0 and 0.
                int topMargin = i == 0 ? dpToPx(14) : 0;
                soldOutItems.add(new SoldOutItem(soldoutSalePageList.get(i), topMargin));
            }
            items.addAll(soldOutItems);
        }

        return items;
    }

    public ArrayList<CartItem2> buildUnmappedItems() {

        List<SalePageList> unmappedSalePages = cart.getShoppingCartData().getUnMappingCheckoutSalePageList();
        ArrayList items = new ArrayList();

        if (!unmappedSalePages.isEmpty()) {
            ArrayList unmappedItems = new ArrayList();
            // Computed once and shared by every unmapped row. It is the display name of the
            // selected shipping group's profile type, or an empty string when no group is
            // selected.
            String shippingTypeName = cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup() != null ?
                    getShippingTypeDisplayName(cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef()) : "";
            for (int i = 0; i < unmappedSalePages.size(); i++) {
                int topMargin = i == 0 ? dpToPx(14) : 0;
                unmappedItems.add(new UnmappedItem(unmappedSalePages.get(i), shippingTypeName, topMargin));
            }
            items.addAll(unmappedItems);
        }

        return items;
    }

    public ArrayList<CartItem2> buildUnderThresholdItems() {
        // isEmpty is called on this list directly, so the cart must supply a list and not null.
        List<SalePageList> underThresholdSalePages = cart.getShoppingCartData().getUnReachPurchaseExtraAmountThresholdSalePageList();
        ArrayList items = new ArrayList();
        ArrayList<CartItem2> underThresholdItems = new ArrayList<>();

        if (!underThresholdSalePages.isEmpty()) {
            for (int i = 0; i < underThresholdSalePages.size(); i++) {
                int topMargin = i == 0 ? dpToPx(14) : 0;
                underThresholdItems.add(new UnderThresholdItem(underThresholdSalePages.get(i), topMargin));
            }
            items.addAll(underThresholdItems);
        }

        return items;
    }

    public ArrayList<CartItem2> buildPromotionItems() {

        List<PromotionList> promotions = cart.getShoppingCartData().getPromotionList();

        ArrayList<PromotionList> matchPromotions = new ArrayList<>();
        ArrayList<PromotionList> nonMatchPromotions = new ArrayList<>();

        ArrayList<CartItem2> result = new ArrayList<>();

        // Each promotion lands in exactly one of the two buckets, according to its match flag.
        for (PromotionList promotion : promotions) {
            if (promotion.getIsPromotionMatchCondition()) {
                matchPromotions.add(promotion);
            } else {
                nonMatchPromotions.add(promotion);
            }
        }

        // Matched promotions come before unmatched ones. Each group gets its own title row, and
        // only when it has at least one promotion.
        result.addAll(buildPromotionGroup(matchPromotions, 10012));

        result.addAll(buildPromotionGroup(nonMatchPromotions, 10013));

        return result;
    }

    private ArrayList<CartItem2> buildPromotionGroup(ArrayList<PromotionList> promotions, int viewType) {
        ArrayList reachQtyItems = new ArrayList<>();
        ArrayList cumulativePriceItems = new ArrayList<>();
        ArrayList stepPriceItems = new ArrayList<>();
        ArrayList freeGiftItems = new ArrayList<>();
        ArrayList result = new ArrayList();
        ArrayList priceItems = new ArrayList<>();

        if (!promotions.isEmpty()) {
            // Any viewType other than these two codes produces rows with no title.
            switch (viewType) {
                case 10012:
                    result.add(new PromotionMatchItem());
                    break;
                case 10013:
                    result.add(new PromotionNonMatchItem());
                    break;
            }

            for (PromotionList promotion : promotions) {

                String conditionType = promotion.getPromotionConditionTypeDef();
                String discountType = promotion.getPromotionConditionDiscountTypeDef();

                // The checks run in this order and the first match wins. A promotion that matches
                // no check is dropped. Only total-price promotions become PromotionItem;
                // cumulative and step-price promotions become summary items that are also tagged
                // TotalPrice.
                if (PromotionConditionChecker.isTotalPricePromotion(conditionType, discountType)) {
                    priceItems.add(new PromotionItem(promotion, PromotionTypeDef.TotalPrice));
                } else if (PromotionConditionChecker.isReachQtyPromotion(conditionType, discountType)) {
                    reachQtyItems.add(new PromotionSummaryItem(promotion, PromotionTypeDef.ReachQty));
                } else if (PromotionConditionChecker.isCumulativePricePromotion(conditionType, discountType)) {
                    cumulativePriceItems.add(new PromotionSummaryItem(promotion, PromotionTypeDef.TotalPrice));
                } else if (PromotionConditionChecker.isStepPricePromotion(conditionType, discountType)) {
                    stepPriceItems.add(new PromotionSummaryItem(promotion, PromotionTypeDef.TotalPrice));
                } else if (PromotionConditionChecker.isFreeGiftPromotion(conditionType, discountType)) {
                    freeGiftItems.add(new PromotionSummaryItem(promotion, PromotionTypeDef.TotalPriceFreeGift));
                }
            }

            // Output order is fixed by kind, not by input order. For example, input [free gift A,
            // total price B] in the matched group gives title, B, A.
            result.addAll(priceItems);
            result.addAll(reachQtyItems);
            result.addAll(cumulativePriceItems);
            result.addAll(stepPriceItems);
            result.addAll(freeGiftItems);
        }

        return result;
    }

    public ArrayList<CartItem2> buildECouponItems() {
        // The branches below treat a value above 0 as a chosen coupon and 0 as none chosen.
        final int selectedSlaveId = cart.getShoppingCartData().getSelectedECouponSlaveId();
        final int eCouponCount = getECouponCount();
        final Double eCouponDiscount = cart.getShoppingCartData().getECouponDiscount();
        boolean enableECouponSelect = cart.getShoppingCartData().getEnableECouponSelect();

        ArrayList items = new ArrayList();
        ArrayList couponDetails = new ArrayList();
        ArrayList result = new ArrayList();

        // && binds tighter than ||, so this reads (no active code and no coupons) or selection
        // enabled. Trace: active code, 0 coupons, selection disabled gives DISABLE. No code, 0
        // coupons and selected id 0 enters the block, matches no inner branch, and returns an
        // empty list.
        if (!hasActiveECouponCode() && eCouponCount <= 0 || enableECouponSelect) {

            // The count check is needed because allCouponsFailMinPrice returns true for an empty
            // coupon list.
            if (allCouponsFailMinPrice() && eCouponCount > 0) {

                items.add(new ECouponDiscountItem(ECouponDiscountState.CANNOT_USE_NOW, null, eCouponDiscount.doubleValue()));

            } else if (selectedSlaveId > 0) {

                // Copies the cart's coupon details into a new list, so narrowing it with the Id
                // predicate below leaves the cart's own list untouched.
                couponDetails.addAll(cart.getShoppingCartData().getECouponCouponDetailList());
                CollectionUtils.filter(couponDetails, new CollectionUtils.Predicate<ECouponCouponDetail>() {
                    @Override
                    public boolean test(ECouponCouponDetail couponDetail) {
                        return selectedSlaveId == couponDetail.Id;
                    }
                });

                ArrayList ticketItems = (ArrayList) couponDetails;
                // One TICKET row is added for each detail left after filtering; two details
                // sharing the selected Id would give two rows.
                for (Object item : ticketItems) {
                    ECouponCouponDetail eCoupon = (ECouponCouponDetail)item;
                    items.add(new ECouponDiscountItem(ECouponDiscountState.TICKET, eCoupon, eCouponDiscount.doubleValue()));
                }

            } else if (hasActiveECouponCode() && eCouponCount == 0) {

                // An active code with no coupon details shows the code state.
                items.add(new ECouponDiscountItem(ECouponDiscountState.CODE, null, eCouponDiscount.doubleValue()));

            } else if ((hasActiveECouponCode() || eCouponCount > 0) && selectedSlaveId == 0) {

                // Something is usable, a code or a coupon, but nothing has been selected.
                items.add(new ECouponDiscountItem(ECouponDiscountState.NONE, null, eCouponDiscount.doubleValue()));
            }

        } else {

            // Reached when the code or coupons exist while selection is disabled.
            items.add(new ECouponDiscountItem(ECouponDiscountState.DISABLE, null, eCouponDiscount.doubleValue()));
        }

        result.addAll(items);
        return result;
    }

    public ArrayList<CartItem2> buildDeliveryItems() {

        ArrayList<CartItem2> result = new ArrayList<>();

        // The null check must come first, because isLocationPickup dereferences the selected
        // group. Location pickup yields no delivery rows.
        if (cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup() != null && !isLocationPickup()) {

            ArrayList deliveryTypes = new ArrayList();
            deliveryTypes.addAll(cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists());

            // The predicate is true only for a delivery type that is selected, charged by
            // OverPrice, and has not yet reached free shipping.
            CollectionUtils.filter(deliveryTypes, new CollectionUtils.Predicate<DeliveryTypeList>() {
                @Override
                public boolean test(DeliveryTypeList item) {
                    boolean isSelected = item.getIsSelected();
                    boolean isOverPrice = ShippingFeeType.OverPrice.name().equals(item.getFeeTypeDef());
                    boolean isReachFreeFee = item.getIsReachFreeFee();
                    return isSelected && isOverPrice && !isReachFreeFee;
                }
            });

            if (!deliveryTypes.isEmpty()) {
                result = buildDeliveryGroup(deliveryTypes, cart.getShoppingCartData().getSalePageGroupList());
            }
        }
        return result;
    }

    private ArrayList<CartItem2> buildDeliveryGroup(ArrayList<DeliveryTypeList> deliveryTypes, List<SalePageGroupList> salePageGroups) {
        ArrayList deliveryItemNormal = new ArrayList();
        ArrayList deliveryItemRefrigerator = new ArrayList();
        ArrayList deliveryItemFreezer = new ArrayList();

        ArrayList result = new ArrayList();

        ArrayList<DeliveryTypeList> deliveryItemsNormal = new ArrayList();
        ArrayList<DeliveryTypeList> deliveryItemsRefrigerator = new ArrayList();
        ArrayList<DeliveryTypeList> deliveryItemsFreezer = new ArrayList();
        ArrayList deliveries = new ArrayList();

        // Maps temperature type string to that group's total payment, so each delivery can be
        // compared with the total of its own temperature group.
        HashMap<String, String> totalPaymentMap = buildTotalPaymentMap();

        // Group deliveries by temperature type
        for (DeliveryTypeList delivery : deliveryTypes) {

            // Skips deliveries with no group total for their temperature. This also guarantees
            // that calculateOverPriceGap finds a value to parse.
            if (!hasTotalPayment(totalPaymentMap, delivery)) {
                continue;
            }

            switch (TemperatureTypeDef.from(delivery.getTemperatureTypeDef())) {
                case Normal:
                    deliveryItemsNormal.add(delivery);
                    break;
                case Refrigerator:
                    deliveryItemsRefrigerator.add(delivery);
                    break;
                case Freezer:
                    deliveryItemsFreezer.add(delivery);
                    break;
            }
        }

        // Concatenating in normal, refrigerator, freezer order sets the order in which margins are
        // assigned below.
        deliveries.addAll(deliveryItemsNormal);
        deliveries.addAll(deliveryItemsRefrigerator);
        deliveries.addAll(deliveryItemsFreezer);

        // The first temperature type present gets the larger top margin
        TemperatureTypeDef dominantType = resolveDominantType(deliveryItemsNormal, deliveryItemsRefrigerator, deliveryItemsFreezer);

        // Assign each delivery item in views accordingly by temperature type
        for (int i = 0; i < deliveries.size(); i++) {
            DeliveryTypeList delivery = (DeliveryTypeList) deliveries.get(i);
            TemperatureTypeDef type = TemperatureTypeDef.from(delivery.getTemperatureTypeDef());
            // The gap is the amount still needed to reach the fee threshold; see
            // calculateOverPriceGap for an example.
            double diff = calculateOverPriceGap(totalPaymentMap, delivery);
            int topMargin;

            if (type == TemperatureTypeDef.Unknown) {
                continue;
            }

            // Example: with no normal deliveries, one refrigerator delivery and one freezer
            // delivery, the refrigerator row gets 14dp and the freezer row gets 7dp.
            if (type.equals(dominantType)) {
                topMargin = dpToPx(14);
            } else {
                topMargin = dpToPx(7);
            }

            switch (type) {
                case Normal:
                    deliveryItemNormal.add(new DeliveryItem(delivery, diff, salePageGroups, topMargin));
                    break;

                case Refrigerator:
                    deliveryItemRefrigerator.add(new DeliveryItem(delivery, diff, salePageGroups, topMargin));
                    break;

                case Freezer:
                    deliveryItemFreezer.add(new DeliveryItem(delivery, diff, salePageGroups, topMargin));
                    break;
            }
        }

        result.addAll(deliveryItemNormal);
        result.addAll(deliveryItemRefrigerator);
        result.addAll(deliveryItemFreezer);

        return result;
    }

    private TemperatureTypeDef resolveDominantType(ArrayList<DeliveryTypeList> normal, ArrayList<DeliveryTypeList> refrigerator, ArrayList<DeliveryTypeList> freezer) {
        // Picks the first non-empty bucket in normal, refrigerator, freezer order, and returns
        // None when all three are empty.
        return normal.size() > 0 ? TemperatureTypeDef.Normal : (refrigerator.size() > 0 ? TemperatureTypeDef.Refrigerator : (freezer.size() > 0 ? TemperatureTypeDef.Freezer : TemperatureTypeDef.None));
    }

    private HashMap<String, String> buildTotalPaymentMap() {
        HashMap<String, String> totalPaymentMap = new HashMap<>();
        for (SalePageGroupList group : cart.getShoppingCartData().getSalePageGroupList()) {
            // Totals are stored as strings and parsed back later. If two groups share a
            // temperature type, the later one's total replaces the earlier one's.
            totalPaymentMap.put(group.getTemperatureTypeDef(), String.valueOf(group.getTotalPayment()));
        }
        return totalPaymentMap;
    }

    public boolean hasTotalPayment(HashMap<String, String> totalPaymentMap, DeliveryTypeList delivery) {
        return totalPaymentMap.get(delivery.getTemperatureTypeDef()) != null;
    }

    private double calculateOverPriceGap(HashMap<String, String> totalPaymentMap, DeliveryTypeList delivery) {
        // The key is known to exist, because buildDeliveryGroup skips deliveries that
        // hasTotalPayment rejects.
        double totalPayment = Double.valueOf(totalPaymentMap.get(delivery.getTemperatureTypeDef()));
        // Example: over-price 1000 and group total 850 give 150. The result is negative once the
        // total exceeds the threshold.
        return delivery.getOverPrice() - totalPayment;
    }

    public ArrayList<CartItem2> buildMemberTierItems() {
        ShoppingCartData cartSummaryData = cart.getShoppingCartData();
        ArrayList memberTierItems = new ArrayList();
        ArrayList result = new ArrayList();

        // A single row carrying the whole cart data object, with a 14dp top margin.
        memberTierItems.add(new CheckSalePageCartItem(cartSummaryData, dpToPx(14)));
        result.addAll(memberTierItems);
        return result;
    }

    private String getShippingTypeDisplayName(String shippingProfileTypeDef) {
        return ShippingType.fromString(shippingProfileTypeDef).getDisplayName();
    }

    private List<SalePageGroupList> getSalePageGroups() {
        return cart.getShoppingCartData().getSalePageGroupList();
    }

    private boolean hasSalePageGroups() {
        return !cart.getShoppingCartData().getSalePageGroupList().isEmpty();
    }

    private boolean hasSoldOutItems() {
        return !cart.getShoppingCartData().getSoldoutSalePageList().isEmpty();
    }

    private boolean hasActiveECouponCode() {
        return cart.getShoppingCartData().getHasActiveEcouponCode();
    }

    private boolean isLocationPickup() {
        // Requires a selected shipping group, because the result is dereferenced without a null
        // check.
        return ShippingType.LocationPickup.name().equals(cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef());
    }

    private int getECouponCount() {
        return cart.getShoppingCartData().getECouponCouponDetailList().size();
    }

    public int getSoldOutCount() {
        return cart.getShoppingCartData().getSoldoutSalePageList().size();
    }

    public List<SalePageList> getSoldOutSalePages() {
        return cart.getShoppingCartData().getSoldoutSalePageList();
    }

    private int dpToPx(int dp) {
        // Uses app-wide resources, so the factory needs no Context passed in.
        DisplayMetrics displayMetrics = TorlaNixApp.getAppResources().getDisplayMetrics();
        return DisplayUtils.dpToPx(dp, displayMetrics);
    }

    private boolean allCouponsFailMinPrice() {
        // Returns false at the first coupon that reaches its minimum price. An empty list
        // therefore gives true.
        for (ECouponCouponDetail item : cart.getShoppingCartData().getECouponCouponDetailList()) {
            if (item.IsAchieveUsingMinPrice) {
                return false;
            }
        }
        return true;
    }

    public boolean canOverseaShipping() {
        return cart.getShoppingCartData().getCanOverseaShipping();
    }
}
