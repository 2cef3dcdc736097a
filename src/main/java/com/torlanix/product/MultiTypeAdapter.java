/*
 * A RecyclerView adapter that hands item storage, view types, holder creation and binding to a
 * TypedAdapter, and keeps its own list of per-item spacing. Callers register a model class with
 * its holder class, layout and click listener, then add items through add or addAll. Each added
 * item also appends one Spacing, so the spacing list lines up with the item list by position.
 * SpacingItemDecoration reads that spacing through getOffsets.
 */
package com.torlanix.product;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlanix.module.base.views.adapter.OnItemClickListener;
import com.torlanix.module.base.views.adapter.TypedAdapter;
import com.torlanix.module.base.views.adapter.TypedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<Base> extends RecyclerView.Adapter {

    /**
     * Holds the items and the type registrations; the RecyclerView overrides below only forward to
     * it.
     */
    private TypedAdapter<Base> delegate = new TypedAdapter<>();
    /**
     * Indexed by the same positions as the delegate's items; nothing in this class removes
     * entries, so it only grows.
     */
    private List<Spacing> itemOffsets = new ArrayList<>();

    /**
     * following is {@link RecyclerView.Adapter} proxy methods.
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createItemViewHolder, which returns
        // TypedViewHolder instances.
        this.bindItemViewHolder((TypedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public TypedViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return delegate.createTypedViewHolder(parent, viewType);
    }

    public void bindItemViewHolder(TypedViewHolder holder, int position) {
        delegate.bindTypedViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    /**
     * following is {@link TypedAdapter} proxy methods.
     */

    public <T> void register(Class<T> clazz, Class<? extends TypedViewHolder<T>> viewHolderClass, @LayoutRes int layoutRes, OnItemClickListener<T> delegate) {
        // The click-listener parameter is named delegate and hides the field, which is why the
        // field is reached through this.
        this.delegate.registerType(clazz, viewHolderClass, layoutRes, delegate);
    }

    public int getViewTypeFor(Class<? extends Base> clazz) {
        return delegate.getViewType(clazz);
    }

    public void add(Base item, int offsetLeft, int offsetTop, int offsetRight) {
        delegate.addItem(item);
        itemOffsets.add(new Spacing(offsetLeft, offsetTop, offsetRight));
    }

    public void addAll(List<? extends Base> items, int offsetLeft, int offsetTop, int offsetRight) {
        delegate.addItems(items);
        // Every item in the batch gets identical spacing; for example, three items with (8, 4, 8)
        // append three Spacing objects holding 8, 4 and 8.
        addOffsets(items, offsetLeft, offsetTop, offsetRight);
    }

    private void addOffsets(List<? extends Base> items, int offsetLeft, int offsetTop, int offsetRight) {
        for (int i = 0, size = items.size(); i < size; i++) {
            itemOffsets.add(new Spacing(offsetLeft, offsetTop, offsetRight));
        }
    }

    @Nullable
    public Spacing getOffsets(int position) {
        // A position at or past the end of the spacing list yields null rather than an exception;
        // for example, with three entries, position 3 returns null.
        return itemOffsets != null && position < itemOffsets.size() ? itemOffsets.get(position) : null;
    }


    public List<Base> getItems() {
        return delegate.getItemList();
    }

    public Base getItem(int position) {
        return getItems().get(position);
    }

    /**
     * Finds the first item whose runtime class is exactly clazz, and returns -1 for an empty or
     * null list or when nothing matches.
     */
    public int indexOf(final Class<? extends Base> clazz) {
        List<Base> items = getItems();
        if (items == null || items.size() == 0) {
            return -1;
        }

        for (int i = 0 ; i < items.size() ; i++) {
            // Comparing with == on classes means a subclass instance of clazz does not count as a
            // match.
            if (items.get(i).getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only left, top and right are stored; SpacingItemDecoration always sets the bottom offset to
     * zero.
     */
    public static class Spacing {
        public final int left, top, right;

        Spacing(int offsetLeft, int offsetTop, int offsetRight) {
            this.left = offsetLeft;
            this.top = offsetTop;
            this.right = offsetRight;
        }
    }
}
