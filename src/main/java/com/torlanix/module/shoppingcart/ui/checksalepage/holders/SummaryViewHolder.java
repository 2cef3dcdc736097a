/*
 * Binds the order summary row. It fills in the total price, up to four discount rows, the product
 * count, a member level line and the payable total. Each discount row is a layout and a text view:
 * the layout is shown when its discount applies and set to GONE otherwise, and showDiscount writes
 * the text with a leading minus. bind also moves the divider line under a different view depending
 * on whether the product count is zero. The constructor finds every view once, and bind only reads
 * the CheckSalePageCartItem and its ShoppingCartData.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.crm.member.MemberTierFormatter;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSalePageCartItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.span.AbsoluteSizeSpanWrapper;
import com.torlanix.span.ForegroundColorSpanWrapper;
import com.torlanix.span.PlainTextSpan;

public class SummaryViewHolder extends CheckSaleViewHolder<CheckSalePageCartItem> {
    private TextView totalPriceView;
    private TextView preferentialSummaryView;
    private TextView discountSummaryView;
    private TextView eCouponSummaryView;
    private TextView salePageCountView;
    private TextView totalPaymentView;
    private TextView memberLevelView;
    private TextView memberLevelNameView;
    private TextView memberDiscountSummaryView;

    private RelativeLayout preferentialLayout;
    private RelativeLayout discountLayout;
    private RelativeLayout eCouponLayout;
    private RelativeLayout memberDiscountLayout;

    private View summaryLineView;

    /**
     * Static and never reassigned, so every instance compares the count with 0.
     */
    private static int defaultSalePageCount = 0;

    public SummaryViewHolder(View itemView) {
        super(itemView);
        totalPriceView = (TextView) itemView.findViewById(R.id.sale_item_totalprice);
        preferentialSummaryView = (TextView) itemView.findViewById(R.id.preferential_summary);
        discountSummaryView = (TextView) itemView.findViewById(R.id.discount_summary);
        eCouponSummaryView = (TextView) itemView.findViewById(R.id.ecoupon_summary);
        salePageCountView = (TextView) itemView.findViewById(R.id.summary_salepage_count);
        totalPaymentView = (TextView) itemView.findViewById(R.id.summary_totalpayment);
        memberLevelView = (TextView) itemView.findViewById(R.id.member_level);
        memberLevelNameView = (TextView) itemView.findViewById(R.id.member_level_name);
        memberDiscountSummaryView = (TextView) itemView.findViewById(R.id.member_discount_summary);

        preferentialLayout = (RelativeLayout) itemView.findViewById(R.id.preferential_layout);
        discountLayout = (RelativeLayout) itemView.findViewById(R.id.discount_layout);
        eCouponLayout = (RelativeLayout) itemView.findViewById(R.id.ecoupon_layout);
        memberDiscountLayout = (RelativeLayout) itemView.findViewById(R.id.member_discount_layout);

        summaryLineView = itemView.findViewById(R.id.summary_line);
    }

    @Override
    public void bind(CheckSalePageCartItem item) {
        super.bind(item);
        ShoppingCartData data = item.getCartData();
        // The header total comes from the item's getTotalPrice, while the payable total at the end
        // comes from the cart data's getSubTotalPayment.
        totalPriceView.setText(String.format(itemView.getContext().getString(AppResources.AppStringRes.price_format_with_dollar_sign), item.getTotalPrice()));

        showMemberTierDiscount(item);

        // The member-tier, reach-quantity and promotion rows show only when their discount is
        // below zero; a zero or positive value hides the row.
        showReachQtyDiscount(item);

        showPromotionDiscount(item);

        showECouponDiscount(item);

        int salePageCount = data.getSalePageCount();
        // The count is drawn at size 14 in a fixed color, followed by the shoppingcart_qty_product
        // string.
        CharSequence salePageCountContent = TextUtils.concat(buildSalePageCountText(String.valueOf(salePageCount)).build(), itemView.getContext().getString(R.string.shoppingcart_qty_product));
        salePageCountView.setText(salePageCountContent);

        RelativeLayout.LayoutParams lineParam = (RelativeLayout.LayoutParams) summaryLineView.getLayoutParams();
        // With 0 products the line goes below the count text; otherwise it goes below
        // sale_item_root_layout. addRule with BELOW replaces the earlier anchor, so a recycled
        // holder does not keep the old one.
        if (salePageCount == defaultSalePageCount) {
            lineParam.addRule(RelativeLayout.BELOW, R.id.summary_salepage_count);
        } else {
            lineParam.addRule(RelativeLayout.BELOW, R.id.sale_item_root_layout);
        }
        // The params object was changed in place; setting it again makes the view lay out with the
        // new rule.
        summaryLineView.setLayoutParams(lineParam);

        showMemberLevel(item);

        totalPaymentView.setText(String.format(itemView.getContext().getString(AppResources.AppStringRes.price_format_with_dollar_sign), data.getSubTotalPayment()));
    }

    private void showReachQtyDiscount(CheckSalePageCartItem item) {
        double discount = item.getCartData().getReachQtyPromotionDiscount();
        if (discount < 0) {
            showDiscount(preferentialLayout, preferentialSummaryView, discount);
        } else {
            preferentialLayout.setVisibility(View.GONE);
        }
    }

    private void showPromotionDiscount(CheckSalePageCartItem item) {
        double discount = item.getCartData().getPromotionDiscount();
        if (discount < 0) {
            showDiscount(discountLayout, discountSummaryView, discount);
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    private void showECouponDiscount(CheckSalePageCartItem item) {
        double discount = item.getCartData().getECouponDiscount();
        // The e-coupon row is hidden only when the item has neither an active e-coupon nor
        // e-coupon details. Otherwise it is shown whatever the discount, so a discount of 0 still
        // gets a row with a leading minus.
        if (!item.hasActiveEcoupon() && !item.hasEcouponDetails()) {
            eCouponLayout.setVisibility(View.GONE);
        } else {
            showDiscount(eCouponLayout, eCouponSummaryView, discount);
        }
    }

    /**
     * Every "-" is stripped and "-" is put in front. If the format gives "NT$-120", the text
     * becomes "-NT$120". A positive amount also gets "-".
     */
    private void showDiscount(RelativeLayout layout, TextView summaryView, double discount) {
        // The row is made visible here, so callers only hide rows and never show them.
        String priceString = itemView.getContext().getString(AppResources.AppStringRes.price_format);
        priceString = String.format(priceString, discount);
        layout.setVisibility(View.VISIBLE);
        String formattedString = "-" + (priceString.replace("-", ""));
        summaryView.setText(formattedString);
    }

    /**
     * Wraps the count in a size span of 14 and then a foreground color span.
     */
    private ForegroundColorSpanWrapper buildSalePageCountText(String salePageCount) {
        PlainTextSpan count = new PlainTextSpan(salePageCount);

        AbsoluteSizeSpanWrapper sizeWrapper = new AbsoluteSizeSpanWrapper(count, 14);
        return new ForegroundColorSpanWrapper(sizeWrapper, Color.parseColor("#4a4e5b"));
    }

    private void showMemberTierDiscount(CheckSalePageCartItem item) {
        double discount = item.getCartData().getMemberTierPromotionDiscount();
        if (discount < 0) {
            showDiscount(memberDiscountLayout, memberDiscountSummaryView, discount);
            // The tier name goes through MemberTierFormatter before being put into
            // shoppingcart_crm_member_discount. This text is set only when the discount row is
            // shown.
            memberLevelNameView.setText(itemView.getContext().getString(R.string.shoppingcart_crm_member_discount, MemberTierFormatter.format(itemView.getContext(), item.getMemberTierName())));
        } else {
            memberDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the cart data has a CRM shop contract. Unlike the discount label, it puts
     * the raw tier name into shoppingcart_crm_member_level.
     */
    private void showMemberLevel(CheckSalePageCartItem item) {
        boolean isCrmContract = item.getCartData().hasCrmShopContract();
        if (isCrmContract) {
            memberLevelView.setVisibility(View.VISIBLE);
            memberLevelView.setText(itemView.getContext().getString(R.string.shoppingcart_crm_member_level, item.getMemberTierName()));
        } else {
            memberLevelView.setVisibility(View.GONE);
        }

    }
}
