/*
 * Shows one reach-quantity promotion as a card: a horizontal strip of the cart's sale pages that
 * the promotion covers, one row per qualifying calculated condition, and the totals for quantity
 * and payment. The constructor sets up the nested RecyclerView once, with its layout manager,
 * decoration and MySalePageAdapter. Each bind then refills that same adapter and rebuilds the
 * condition rows from a ReachQtyPromotionItem, which carries both the cart and the promotion.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.data.model.shoppingcart.v4.CalculatedCondition;
import com.torlanix.data.model.shoppingcart.v4.ReachQtyPromotionList;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.adapter.MySalePageAdapter;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.ReachQtyPromotionItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyViewHolder;
import com.torlanix.span.AbsoluteSizeSpanWrapper;
import com.torlanix.span.ForegroundColorSpanWrapper;
import com.torlanix.span.PlainTextSpan;
import com.torlanix.span.SpannableText;
import com.torlanix.span.TextSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MySalePageViewHolder extends ReachQtyViewHolder<ReachQtyPromotionItem> {

    private RecyclerView recyclerView;

    private final LinearLayout conditionsContainer;

    private TextView totalPaymentView;

    private final TextView totalQtyView;

    /**
     * Created once per holder and kept across binds; only its item list is replaced in bind.
     */
    private MySalePageAdapter adapter;

    /**
     * Built from the item view's context and used by addConditionView to inflate each condition
     * row.
     */
    private LayoutInflater inflater;

    public MySalePageViewHolder(View itemView) {
        super(itemView);
        inflater = LayoutInflater.from(itemView.getContext());
        recyclerView = (RecyclerView) itemView.findViewById(R.id.shoppingcart_reach_qty_recyclerview);
        conditionsContainer = (LinearLayout) itemView.findViewById(R.id.shoppingcart_reach_qty_promotion_conditions);
        totalPaymentView = (TextView) itemView.findViewById(R.id.shoppingcart_reach_qty_total_payment);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Gives the first sale page a leading gap and every sale page a trailing gap inside this
        // strip.
        ReachQtyFirstItemDecoration itemDecoration = new ReachQtyFirstItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new MySalePageAdapter();
        recyclerView.setAdapter(adapter);

        totalQtyView = (TextView) itemView.findViewById(R.id.shoppingcart_reach_qty_total_qty);
    }

    @Override
    public void bind(ReachQtyPromotionItem data) {
        // The holder is recycled and addConditionView only appends, so rows from the previous bind
        // must be removed first or they would pile up.
        conditionsContainer.removeAllViews();
        ShoppingCartV4 shoppingCart = data.getShoppingCart();
        ReachQtyPromotionList promotionList = data.getPromotionList();

        // Both sides are compared as strings, so a promotion ID and a cart sale page ID match when
        // their text is equal. Duplicate promotion IDs collapse in the set.
        Set<String> salePages = new HashSet<>();
        for (Long salePageId : promotionList.getSalePageIdList()) {
            salePages.add(salePageId.toString());
        }

        // Keep only the cart's sale pages that belong to this promotion
        List<SalePageList> filterSalePage = new ArrayList<>();
        // Groups and their sale pages are walked in cart order, so the strip keeps the cart's
        // ordering. A sale page that appears in more than one group is added once per group.
        for (SalePageGroupList salePageGroupList : shoppingCart.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePageList : salePageGroupList.getSalePageList()) {
                if ( salePages.contains(salePageList.getSalePageId().toString())) {
                    filterSalePage.add(salePageList);
                }
            }
        }

        adapter.setItems(filterSalePage);

        for (CalculatedCondition condition : promotionList.getCalculatedConditions()) {
            addConditionView(condition);
        }

        // The format string gets the promotion's total quantity as its only argument.
        String totalQtyStr = String.format(itemView.getContext().getString(R.string.shoppingcart_salepage_qty_num), promotionList.getTotalQty());
        totalQtyView.setText(totalQtyStr);

        String format = String.format(itemView.getContext().getString(R.string.shoppingcart_price_format), promotionList.getTotalPayment());
        TextSpan textSpan = new PlainTextSpan(format);
        // The price text is wrapped for size (25), then for colour, then by SpannableText, whose
        // build() produces the styled text for the view.
        textSpan = new AbsoluteSizeSpanWrapper(textSpan, 25);
        textSpan = new ForegroundColorSpanWrapper(textSpan, Color.parseColor("#FF5353"));
        textSpan = new SpannableText(textSpan);
        totalPaymentView.setText(textSpan.build());
    }

    /**
     * Inflates a row and adds it only in one of two cases. A matched condition with a nonzero id
     * gets the conform icon and the condition's payment. A condition with id 0 and a nonzero
     * quantity gets the incompatible icon and the not-matched message. Any other condition is
     * inflated and dropped, so it shows no row; examples are id 5 not matched, or id 0 with
     * quantity 0.
     */
    void addConditionView(CalculatedCondition condition) {
        // The container is passed for layout params, but attachToRoot is false, so the row joins
        // the container only through addView in a branch.
        View conditionView = inflater.inflate(R.layout.shoppingcart_reach_qty_promotion_root, conditionsContainer, false);
        TextView conditionHead = (TextView) conditionView.findViewById(R.id.shoppingcart_reach_qty_match_promotion);
        TextView conditionHeadPrice = (TextView) conditionView.findViewById(R.id.shoppingcart_reach_qty_match_price);
        if (condition.getId() != 0 && condition.getIsMatched()) {
            conditionHead.setCompoundDrawablesWithIntrinsicBounds(AppResources.drawable.icon_cart_conform, 0, 0, 0);
            // The head text is tinted with one colour passed for both arguments.
            ImageTintHelper.setTextColors(conditionHead, Color.parseColor("#428bca"), Color.parseColor("#428bca"));
            conditionHeadPrice.setText(String.format(itemView.getContext().getString(R.string.shoppingcart_price_format), condition.getTotalPayment()));
            conditionHead.setText(String.format(itemView.getContext().getString(R.string.shoppingcart_mysalepage_condition_qty), condition.getSalePageTotalQty()));
            conditionsContainer.addView(conditionView);
        } else if (condition.getId() == 0 && condition.getSalePageTotalQty() != 0) {
            conditionHead.setCompoundDrawablesWithIntrinsicBounds(AppResources.drawable.icon_cart_incompatible_state, 0, 0, 0);
            ImageTintHelper.setTextColors(conditionHead, Color.parseColor("#bcbcbc"), Color.parseColor("#bcbcbc"));
            // The not-matched message is coloured but not resized, unlike the total payment.
            TextSpan textSpan = new PlainTextSpan(itemView.getContext().getString(R.string.shoppingcart_not_match_promotion));
            textSpan = new ForegroundColorSpanWrapper(textSpan, Color.parseColor("#666666"));
            conditionHeadPrice.setText(textSpan.build());
            // Both cases show the condition's sale page quantity in the head text.
            conditionHead.setText(String.format(itemView.getContext().getString(R.string.shoppingcart_mysalepage_condition_qty), condition.getSalePageTotalQty()));
            conditionsContainer.addView(conditionView);
        }
    }

}
