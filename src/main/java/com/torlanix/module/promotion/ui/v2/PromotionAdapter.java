/*
 * Feeds a RecyclerView with a mixed list of promotion rows. Each PromotionItem reports an integer
 * view type, createItemViewHolder maps that integer to a layout and a BaseViewHolder subclass, and
 * bindViewHolder hands the item at the same position to that holder's bind. The PromotionListener
 * and the plain click listener reach the holders only when the holders are created, so both
 * setters should be called before the list is first laid out. setItems only swaps the list
 * reference, so the caller must also notify the adapter before the change shows.
 */
package com.torlanix.module.promotion.ui.v2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.promotion.R;
import com.torlanix.module.promotion.ui.v1.LiveTransparentView;
import com.torlanix.module.promotion.ui.v2.viewholder.BaseViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.CategoryHeaderViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.CountDownViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.ImageViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.MemberLevelViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.RulesViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.SalePageViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.ShopHeadViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.TitleViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.ToolbarViewHolder;
import com.torlanix.module.promotion.ui.v2.viewholder.TransparentViewHolder;
import com.torlanix.module.promotion.ui.v2.item.CategoryItem;
import com.torlanix.module.promotion.ui.v2.item.PromotionItem;
import com.torlanix.module.promotion.ui.v2.item.SalePageListItem;
import com.torlanix.module.promotion.ui.view.PromotionSalePageItemView;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks the holders raise for user actions. The adapter never calls them itself; it only
     * passes the listener to the rules, sale page, countdown and category header holders.
     */
    public interface PromotionListener {
        void onMoreClicked();

        void onSalePageListClicked(PromoteSalePageList salePageList);

        void onRulesClicked(PromotionV2Data promotionV2Data);

        void onSalePageClicked(SalePageListItem salePageListItem, int position);

        void onCategoryClicked(CategoryItem categoryItem);

        void onShareClicked(PromotionV2Data promotionV2Data);
    }

    /**
     * Rows in display order. It stays null until setItems is called, and getItemCount and
     * getItemViewType read it directly, so it must be set before the RecyclerView asks for a
     * count.
     */
    private List<PromotionItem> items;
    /**
     * Holders capture this in their constructors, so replacing it later does not reach holders
     * that already exist.
     */
    private PromotionListener listener;
    /**
     * Only the transparent row's holder receives this, and it attaches it as the row's click
     * listener.
     */
    private View.OnClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder that createItemViewHolder builds extends BaseViewHolder, so this cast holds
        // for each row this adapter creates.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void setPromotionListener(PromotionListener listener) {
        this.listener = listener;
    }

    public void setClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // view types are the values returned by PromotionItem.getViewType()
        BaseViewHolder viewHolder = null;
        // A view type outside 0 to 9 matches no branch, and the method then returns null.
        if (viewType == 3) {
            View baseView = inflater.inflate(R.layout.promote_img_layout, parent, false);
            viewHolder = new ImageViewHolder(baseView);

        } else if (viewType == 0) {
            View baseView = inflater.inflate(R.layout.promote_toolbar_layout, parent, false);
            viewHolder = new ToolbarViewHolder(baseView);

        }else if (viewType == 8) {
            View baseView = inflater.inflate(R.layout.promote_member_level_layout, parent, false);
            viewHolder = new MemberLevelViewHolder(baseView);

        } else if (viewType == 1) {
            View baseView = inflater.inflate(R.layout.promotedetail_layout, parent, false);
            viewHolder = new RulesViewHolder(baseView, listener);

        } else if (viewType == 2) {
            // The sale page row is built in code from the parent's context instead of being
            // inflated from a layout.
            PromotionSalePageItemView promotionSalePageItemView = new PromotionSalePageItemView(parent.getContext());
            viewHolder = new SalePageViewHolder(promotionSalePageItemView, listener);

        } else if (viewType == 4) {
            View baseView = inflater.inflate(R.layout.promotedetail_countdown_layout, parent, false);
            viewHolder = new CountDownViewHolder(baseView, listener);

        } else if (viewType == 5) {
            View baseView = inflater.inflate(R.layout.promotedetail_title_layout, parent, false);
            viewHolder = new TitleViewHolder(baseView);

        } else if (viewType == 6) {
            View baseView = inflater.inflate(R.layout.promotedetail_sale_page_head_layout, parent, false);
            viewHolder = new CategoryHeaderViewHolder(baseView, listener);

        } else if (viewType == 7) {
            View baseView = inflater.inflate(R.layout.promotedetail_shop_head_layout, parent, false);
            viewHolder = new ShopHeadViewHolder(baseView);

        } else if (viewType == 9) {
            // The inflated root must be a LiveTransparentView, or this cast throws
            // ClassCastException.
            LiveTransparentView transparentView = (LiveTransparentView) inflater.inflate(R.layout.promotedetail_transparentview, parent, false);
            viewHolder = new TransparentViewHolder(transparentView, clickListener);
        }

        return viewHolder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // bind is called through the raw BaseViewHolder type. The item's class must therefore
        // match what the holder for its view type expects, or a ClassCastException surfaces inside
        // bind.
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<PromotionItem> items) {
        // The list is stored without copying and without notifying. Later changes to the same list
        // are read directly, and the RecyclerView redraws only after a notify call.
        this.items = items;
    }
}
