/*
 * Backs the coupon list with a mutable list of CouponOnlineItem, mapping each item's class to one
 * of six view types and building the matching row view or inflated layout. Clicks from usable,
 * unusable and no-use views go through one listener. That listener tells the presenter, then
 * passes the list, the selection state and the clicked position to a new CouponOnlineUseUpdater,
 * which edits the items in place and sends the notify calls. setItems replaces the list, resets
 * the selection state and asks the updater to replay the presenter's current selection.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.ui.use.online.item.CountdownCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.EmptyCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.NoUseCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.SelectableCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.UnusableCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.UsableCouponItem;
import com.torlanix.module.coupon.ui.use.online.itemview.InformationItemView;
import com.torlanix.module.coupon.ui.use.online.itemview.NotUseItemView;
import com.torlanix.module.coupon.ui.use.online.itemview.UnusableItemView;
import com.torlanix.module.coupon.ui.use.online.itemview.UsableItemView;
import com.torlanix.module.coupon.ui.use.online.viewholder.CountdownCouponViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.CouponOnlineViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.EmptyViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.NoUseViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.SeparatorViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.UnusableCouponViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.UsableCouponViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponOnlineUseAdapter extends RecyclerView.Adapter<CouponOnlineViewHolder> {

    /**
     * Built from the constructor's context and used only for the separator and empty layouts; the
     * other row types build their views in code.
     */
    private final LayoutInflater inflater;

    /**
     * Shared with the updater, which inserts and removes entries in this same list object. Because
     * setItems stores the caller's list by reference, the caller's list sees those edits too.
     */
    private List<CouponOnlineItem> items = new ArrayList<>();

    private OnOnlineCouponItemClickListener itemListener;

    private CountdownManager countdownManager;

    /**
     * Remembers where the last selected row is and where its countdown row sits. It is replaced
     * with a fresh instance in setItems because old positions mean nothing in a new list.
     */
    private SelectionState selectionState;

    private final CouponOnlineUseContract.Presenter presenter;

    private final Context context;

    public CouponOnlineUseAdapter(Context context,
            CouponOnlineUseContract.Presenter presenter,
            CountdownManager countdownManager) {
        this.context = context;
        this.presenter = presenter;
        inflater = LayoutInflater.from(context);
        // A single listener instance is shared by every clickable row view the adapter creates.
        itemListener = new OnOnlineCouponItemClickListener() {
            @Override
            public void onItemClick(View view, CouponSummary coupon, int position) {
                // On a row click the presenter's onCouponRemoved is called first, and only then is
                // the local list updated.
                CouponOnlineUseAdapter.this.presenter.onCouponRemoved(coupon);
                onCouponClicked(coupon, position);
            }

            @Override
            public void onDetailClick(CouponSummary coupon) {
                // Detail taps only notify the presenter; the list itself is not changed here.
                CouponOnlineUseAdapter.this.presenter.onCouponSelected(coupon);
            }
        };

        this.countdownManager = countdownManager;

        selectionState = new SelectionState();
    }

    @VisibleForTesting
    void onCouponClicked(CouponSummary selectedCoupon, int newPosition) {
        // A new updater is made for each click; all lasting state lives in selectionState and
        // items.
        CouponOnlineUseUpdater updater = new CouponOnlineUseUpdater();
        updater.update(this, selectionState, selectedCoupon, items, newPosition);
    }

    @Override
    public CouponOnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCouponViewHolder(parent, viewType);
    }

    /**
     * These local constants must equal the values returned by getItemViewType, and the item
     * decoration relies on types 1 to 4 as well.
     */
    public CouponOnlineViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        CouponOnlineViewHolder viewHolder = null;
        final int VIEW_TYPE_SEPARATOR = 0;
        final int VIEW_TYPE_USABLE = 1;
        final int VIEW_TYPE_UNUSABLE = 2;
        final int VIEW_TYPE_COUNTDOWN = 3;
        final int VIEW_TYPE_NO_USE = 4;
        final int VIEW_TYPE_EMPTY = 5;

        // Any viewType outside 0 to 5 falls through with viewHolder still null, and that null is
        // returned.
        switch (viewType) {
            case VIEW_TYPE_SEPARATOR:
                View separatorView = inflater.inflate(R.layout.coupon_online_use_item_separator, parent, false);
                viewHolder = new SeparatorViewHolder(separatorView);
                break;
            case VIEW_TYPE_USABLE:
                UsableItemView usableCouponView = new UsableItemView(context);
                usableCouponView.setOnOnlineCouponItemClickListener(itemListener);
                viewHolder = new UsableCouponViewHolder(usableCouponView);
                break;
            case VIEW_TYPE_UNUSABLE:
                UnusableItemView unusableCouponView = new UnusableItemView(context);
                unusableCouponView.setOnOnlineCouponItemClickListener(itemListener);
                viewHolder = new UnusableCouponViewHolder(unusableCouponView);
                break;
            case VIEW_TYPE_COUNTDOWN:
                InformationItemView countdownCouponView = new InformationItemView(context);
                countdownCouponView.setCountdownManager(countdownManager);
                viewHolder = new CountdownCouponViewHolder(countdownCouponView);
                break;
            case VIEW_TYPE_NO_USE:
                NotUseItemView noUseCouponView = new NotUseItemView(context);
                noUseCouponView.setOnOnlineCouponItemClickListener(itemListener);
                viewHolder = new NoUseViewHolder(noUseCouponView);
                break;
            case VIEW_TYPE_EMPTY:
                View emptyView = inflater.inflate(R.layout.coupon_online_use_item_empty, parent, false);
                viewHolder = new EmptyViewHolder(emptyView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CouponOnlineViewHolder holder, int position) {
        this.bindCouponViewHolder(holder, position);
    }

    public void bindCouponViewHolder(CouponOnlineViewHolder holder, int position) {
        CouponOnlineItem item = items.get(position);
        // Binding is delegated to the holder, which receives the adapter position along with the
        // item.
        holder.bind(item, position);
    }

    @Override
    public int getItemViewType(int position) {
        final int VIEW_TYPE_SEPARATOR = 0;
        final int VIEW_TYPE_USABLE = 1;
        final int VIEW_TYPE_UNUSABLE = 2;
        final int VIEW_TYPE_COUNTDOWN = 3;
        final int VIEW_TYPE_NO_USE = 4;
        final int VIEW_TYPE_EMPTY = 5;
        // Any item that matches none of the five classes, including a null entry, is shown as a
        // separator.
        CouponOnlineItem item = items.get(position);
        if (item instanceof UsableCouponItem) {
            return VIEW_TYPE_USABLE;
        } else if (item instanceof UnusableCouponItem) {
            return VIEW_TYPE_UNUSABLE;
        } else if (item instanceof NoUseCouponItem) {
            return VIEW_TYPE_NO_USE;
        } else if (item instanceof CountdownCouponItem) {
            return VIEW_TYPE_COUNTDOWN;
        } else if (item instanceof EmptyCouponItem) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_SEPARATOR;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<CouponOnlineItem> items) {
        // The state is reset before the new list is stored, so restoreSelection starts with no
        // previous row to unmark or countdown row to remove.
        selectionState = new SelectionState();
        this.items = items;

        // This may mark a row, insert a countdown row and send notifications right after the list
        // swap.
        new CouponOnlineUseUpdater()
                .restoreSelection(this, presenter, items);
    }

    /**
     * This method used when a presenter changes the selected coupon.
     *
     * @param item     the selected coupon item
     * @param position position of the selected coupon item.
     */
    @VisibleForTesting
    void onItemDismissed(SelectableCouponItem item, int position) {
        // Follows the same two steps as a row click: tell the presenter, then update the list
        // through the updater.
        presenter.onCouponRemoved(item.getCoupon());
        onCouponClicked(item.getCoupon(), position);
    }

    /**
     * This class contain the previous selection state.
     */
    class SelectionState {

        /**
         * Adapter position of the selected row, where -1 means none yet. The first update
         * therefore passes the updater's same-position check unless newPosition is also -1.
         */
        private int position = -1;

        /**
         * Position of the countdown row inserted right after the selected row, or -1 when the
         * selection came with no coupon.
         */
        private int index = -1;

        /**
         * True only when a countdown row was inserted, which tells the next update that a row must
         * be removed.
         */
        private boolean selected = false;

        /**
         * The row object last passed to bindSelection, which stays null until the first update.
         */
        private CouponOnlineItem item = null;

        public boolean hasItem() {
            return item != null;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public CouponOnlineItem getItem() {
            return item;
        }

        public void setItem(CouponOnlineItem item) {
            this.item = item;
        }
    }
}
