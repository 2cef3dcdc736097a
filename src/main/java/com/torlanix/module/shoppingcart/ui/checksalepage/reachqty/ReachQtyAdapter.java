/*
 * Backs the reach-quantity page's vertical list with mixed row types. getItemViewType maps each
 * ReachQtyItem class to an int, createReachQtyViewHolder turns that int into a holder with its
 * layout, and onBindViewHolder passes the item's getData() to the holder's bind. Listeners are
 * handed to holder constructors and are not pushed to holders that already exist, so set them
 * before items are shown. setItems does not notify, so callers must call notifyDataSetChanged
 * themselves.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.reachqty;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.BottomViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.PromotionHeadViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.PromotionViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.ReachQtyViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.viewholder.SalePageViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.BottomItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.PromotionHeadItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.PromotionInfoItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.ReachQtyItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.reachqty.item.ReachQtyPromotionItem;

import java.util.ArrayList;
import java.util.List;

public class ReachQtyAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private List<ReachQtyItem> items = new ArrayList<>();

    private PromotionViewHolder.PromotionListener promotionListener;

    private SalePageViewHolder.SalePageListener salePageListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createReachQtyViewHolder, which only
        // returns ReachQtyViewHolder instances.
        bindViewHolder((ReachQtyViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReachQtyViewHolder(parent, viewType);
    }

    public void setSalePageListener(SalePageViewHolder.SalePageListener salePageListener) {
        this.salePageListener = salePageListener;
    }

    public void setPromotionListener(PromotionViewHolder.PromotionListener promotionListener) {
        this.promotionListener = promotionListener;
    }

    public ReachQtyViewHolder createReachQtyViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ReachQtyViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // These numbers must match getItemViewType: 3 ReachQtyPromotionItem, 5 BottomItem, 0
        // PromotionInfoItem, 1 PromotionHeadItem, 2 SalePageItem. Layouts are inflated with a null
        // parent, so their root layout params are not resolved against the RecyclerView.
        if (viewType == 3) {
            view = inflater.inflate(R.layout.shoppingcart_my_salepage, null);
            MySalePageViewHolder mySalePageViewHolder = new MySalePageViewHolder(view);
            holder = mySalePageViewHolder;
        } else if (viewType == 5) {
            view = inflater.inflate(R.layout.shoppingcart_my_salepage_bottom, null);
            BottomViewHolder bottomViewHolder = new BottomViewHolder(view);
            holder = bottomViewHolder;
        } else if (viewType == 0) {
           view = inflater.inflate(R.layout.shoppingcart_promotion_info, null);
           PromotionViewHolder simplePromotionViewHolder = new PromotionViewHolder(view, promotionListener);
           holder = simplePromotionViewHolder;
        } else if (viewType == 1) {
            // The head layout's root must be a TextView, or this cast throws ClassCastException.
            view = (TextView) inflater.inflate(R.layout.shoppingcart_promotion_head, null);
            PromotionHeadViewHolder promotionHeadViewHolder = new PromotionHeadViewHolder((TextView) view);
            holder = promotionHeadViewHolder;
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.shoppingcart_promotion_salepage, null);
            SalePageViewHolder salePageViewHolder = new SalePageViewHolder(view, salePageListener);
            holder = salePageViewHolder;
        } else {
            // Fallback holder for unknown item types
            TextView textView = new TextView(parent.getContext());
            // Type 4 and any other value land here. The empty bind leaves a blank TextView, so an
            // unrecognised item shows as an empty row instead of failing.
            holder = new ReachQtyViewHolder(textView) {
                @Override
                public void bind(Object data) {

                }
            };
        }

        return holder;
    }

    public void bindViewHolder(ReachQtyViewHolder holder, int position) {
        ReachQtyItem item = items.get(position);
        // Each holder receives the item's payload, not the item itself; for example, a
        // SalePageItem hands over its SalePageShort.
        holder.bind(item.getData());
    }

    @Override
    public int getItemViewType(int position) {
        // An item that is none of the five classes gets 4, which createReachQtyViewHolder turns
        // into the fallback holder.
        return items.get(position) instanceof PromotionInfoItem ? 0
                : (items.get(position) instanceof PromotionHeadItem ? 1
                : (items.get(position) instanceof SalePageItem ? 2
                : (items.get(position) instanceof ReachQtyPromotionItem ? 3
                : (items.get(position) instanceof BottomItem? 5 : 4))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ReachQtyItem> items) {
        // Keeps the caller's list object itself, so later changes to that list change what the
        // adapter reports.
        this.items = items;
    }
}
