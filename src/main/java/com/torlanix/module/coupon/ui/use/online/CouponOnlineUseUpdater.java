/*
 * Edits the adapter's item list when a coupon is chosen and sends the matching notifications.
 * update runs in a fixed order: unmark the previous row, mark the new one, remove the previous
 * countdown row, and find the chosen row again since the removal may shift it. It then inserts a
 * countdown row after the chosen row when a coupon is given and records the new state.
 * restoreSelection replays the presenter's selection after a list swap by calling the adapter's
 * onItemDismissed.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.support.annotation.VisibleForTesting;

import com.torlanix.module.coupon.model.CouponSummary;
import com.torlanix.module.coupon.ui.use.online.item.CountdownCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.CouponOnlineItem;
import com.torlanix.module.coupon.ui.use.online.item.NoUseCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.SelectableCouponItem;
import com.torlanix.module.coupon.ui.use.online.item.UsableCouponItem;

import java.util.List;

public class CouponOnlineUseUpdater {

    @VisibleForTesting
    void restoreSelection(
            CouponOnlineUseAdapter adapter,
            CouponOnlineUseContract.Presenter presenter,
            List<CouponOnlineItem> items) {

        // For an empty list there is nothing to restore, and the presenter is not queried.
        if (items.isEmpty()) {
            return;
        }

        // Read once before the loop; because of the breaks, at most one row is restored.
        int selectedPosition = presenter.getSelectedPosition();
        for (int i = 0; i < items.size(); ++i) {
            CouponOnlineItem item = items.get(i);
            if (item instanceof UsableCouponItem) {
                SelectableCouponItem usableItem = (SelectableCouponItem) item;
                // A usable row matches when its coupon's getCount equals the presenter's selected
                // position.
                if (usableItem.getCoupon().getCount() == selectedPosition) {
                    adapter.onItemDismissed(usableItem, i);
                    break;
                }
            } else if (item instanceof NoUseCouponItem) {
                // A no-use row matches when the presenter's selected position equals its selected
                // index, for example when both are 3. The row's own data is not checked.
                if (selectedPosition == presenter.getSelectedIndex()) {
                    adapter.onItemDismissed((SelectableCouponItem) item, i);
                    break;
                }
            }
        }
    }

    protected void update(CouponOnlineUseAdapter adapter,
            CouponOnlineUseAdapter.SelectionState selectionState,
            CouponSummary selectedCoupon,
            List<CouponOnlineItem> items,
            int newPosition) {

        // Tapping the row that is already selected returns at once, so a second tap at position 4
        // while the state holds 4 neither unmarks the row nor adds another countdown row.
        int oldPosition = selectionState.getPosition();
        if (oldPosition == newPosition) {
            return;
        }

        // clear the old select.
        clearPreviousSelection(adapter, selectionState);

        // set the current item is selected.
        CouponOnlineItem selectedOnlineItem = selectItem(adapter, items, newPosition);

        // remove coupon item if user selected. However, we will insert at somewhere else.
        removeSelectedItem(adapter, items, selectionState);

        newPosition = findNewPosition(items, selectionState, newPosition, selectedOnlineItem);

        // insert countdown item and coupon position
        int couponItemIndex = insertCouponItem(adapter, items, selectedCoupon, newPosition);

        // keep selection state.
        bindSelection(selectedCoupon, selectedOnlineItem, selectionState, newPosition, couponItemIndex);
    }

    @VisibleForTesting
    void clearPreviousSelection(
            CouponOnlineUseAdapter adapter,
            CouponOnlineUseAdapter.SelectionState selectionState) {
        // The stored position is still valid here because nothing in the list has changed yet
        // during this update; only SelectableCouponItem rows are unmarked and re-rendered.
        if (selectionState.hasItem()) {
            CouponOnlineItem old = selectionState.getItem();
            if (old instanceof SelectableCouponItem) {
                ((SelectableCouponItem) old).setSelected(false);
                // notify onBindViewHolder, to make the previous item rendering to unselect from selected component.
                adapter.notifyItemChanged(selectionState.getPosition());
            }
        }
    }

    @VisibleForTesting
    CouponOnlineItem selectItem(
            CouponOnlineUseAdapter adapter,
            List<CouponOnlineItem> items,
            int newPosition) {
        // newPosition must be a valid index, or items.get throws IndexOutOfBoundsException. The
        // item is returned even when it is not selectable, so bindSelection still records it.
        CouponOnlineItem newOnlineItem = items.get(newPosition);
        if (newOnlineItem instanceof SelectableCouponItem) {
            ((SelectableCouponItem) newOnlineItem).setSelected(true);
            adapter.notifyItemChanged(newPosition);
        }
        return newOnlineItem;
    }

    @VisibleForTesting
    void removeSelectedItem(
            CouponOnlineUseAdapter adapter,
            List<CouponOnlineItem> items,
            CouponOnlineUseAdapter.SelectionState selectionState) {
        // Runs only when the last selection inserted a countdown row. Example: previous row at 2
        // with its countdown at 3, new click at 5. The entry at 3 is removed, rows from 2 onward
        // are told to rebind, and the clicked row now sits at 4.
        if (selectionState.isSelected()) {
            int index = selectionState.getIndex();
            items.remove(index);
            adapter.notifyItemRemoved(index);
            adapter.notifyItemRangeChanged(selectionState.getPosition(), adapter.getItemCount());
        }
    }

    @VisibleForTesting
    int findNewPosition(List<CouponOnlineItem> items,
            CouponOnlineUseAdapter.SelectionState selectionState,
            int newPosition,
            CouponOnlineItem oldItem) {
        // calculate new index after item removed.
        // new position will be changed if the position was bigger then removed position.
        if (selectionState.isSelected()) {
            // The first selectable item whose getId equals the chosen row's id gives the new
            // position, which is 4 in the example above. If the chosen row is not selectable,
            // nothing matches and the passed position is kept.
            for (int i = 0; i < items.size(); ++i) {
                CouponOnlineItem item = items.get(i);
                if ((item instanceof SelectableCouponItem) && (oldItem instanceof SelectableCouponItem)) {
                    if (((SelectableCouponItem) item).getId() == ((SelectableCouponItem) oldItem).getId()) {
                        newPosition = i;
                        break;
                    }
                }
            }
        }
        return newPosition;
    }

    @VisibleForTesting
    int insertCouponItem(CouponOnlineUseAdapter adapter,
            List<CouponOnlineItem> items,
            CouponSummary selectedCoupon,
            int newPosition) {
        // Without a coupon, nothing is inserted and the returned index equals newPosition. With a
        // coupon, the countdown row goes directly after the chosen row, so a row at 4 gets its
        // countdown at 5.
        int couponItemIndex = newPosition;
        if (selectedCoupon != null) {
            couponItemIndex += 1;
            items.add(couponItemIndex, new CountdownCouponItem(selectedCoupon));
            adapter.notifyItemInserted(couponItemIndex);
            adapter.notifyItemRangeChanged(newPosition, adapter.getItemCount());
        }
        return couponItemIndex;
    }

    @VisibleForTesting
    void bindSelection(
            CouponSummary selectedCoupon,
            CouponOnlineItem selectedOnlineItem,
            CouponOnlineUseAdapter.SelectionState selectionState,
            int newPosition,
            int couponItemIndex) {
        // With a coupon, the state records the countdown index and marks selected true so the next
        // update removes that row. Without one, the index is -1 and selected is false, so the next
        // update removes nothing.
        if (selectedCoupon != null) {
            selectionState.setItem(selectedOnlineItem);
            selectionState.setPosition(newPosition);
            selectionState.setIndex(couponItemIndex);
            selectionState.setSelected(true);
        } else {
            selectionState.setItem(selectedOnlineItem);
            selectionState.setPosition(newPosition);
            selectionState.setIndex(-1);
            selectionState.setSelected(false);
        }
    }
}
