/*
 * Keeps four parallel lists with one entry per registerType call, so a class's registration index
 * is its view type and selects its holder class, layout and click listener. getItemViewType looks
 * up the exact runtime class of each item. onCreateViewHolder inflates the matching layout and
 * builds the holder by reflection. onBindViewHolder hands the item at that position to the
 * holder's bind. The item list is held apart from the registrations and changes only through the
 * add and set methods.
 */
package com.torlanix.module.base.views.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter for lists of several item classes: each registered class gets its own
 * view type, holder class, layout and optional click listener.
 */
public class TypedAdapter<Base> extends RecyclerView.Adapter {

    /**
     * The four registration lists must stay the same length and order; registerType is the only
     * place that appends to them, and it appends to all four together.
     */
    private final List<Class<?>> itemClasses = new ArrayList<>();
    private final List<Class<? extends TypedViewHolder>> holderClasses = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<OnItemClickListener> listeners = new ArrayList<>();
    private final List<Base> items = new ArrayList<>();

    public <T> void registerType(Class<T> clazz, Class<? extends TypedViewHolder<T>> viewHolderClass,
                                 @LayoutRes int layoutRes, OnItemClickListener<T> listener) {
        itemClasses.add(clazz);
        holderClasses.add(viewHolderClass);
        layouts.add(layoutRes);
        listeners.add(listener);
    }

    /** The view type of an item class, or -1 when it is not registered. */
    public int getViewType(Class<?> clazz) {
        // indexOf uses Class.equals, so a subclass of a registered class does not match, and a
        // class registered twice keeps its first index.
        return itemClasses.indexOf(clazz);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(items.get(position).getClass());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTypedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTypedViewHolder((TypedViewHolder) holder, position);
    }

    public TypedViewHolder createTypedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        final TypedViewHolder holder;
        try {
            // The holder class needs a public constructor taking a View; a missing or failing one
            // ends up as an IllegalStateException that keeps the cause.
            holder = holderClasses.get(viewType).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClasses.get(viewType), e);
        }
        final OnItemClickListener listener = listeners.get(viewType);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not at creation, so it follows moves and
                    // holder reuse; NO_POSITION during a removal makes the tap do nothing.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
        }
        return holder;
    }

    public void bindTypedViewHolder(TypedViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * None of the list changes notify RecyclerView; the caller must call the notify methods
     * afterwards.
     */
    public void addItem(Base item) {
        items.add(item);
    }

    public void addItems(List<? extends Base> newItems) {
        items.addAll(newItems);
    }

    /** Replaces the whole list. */
    public void setItems(List<? extends Base> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public List<Base> getItemList() {
        // The live list is returned, so changes made through it change what the adapter shows.
        return items;
    }

    public Base getItem(int position) {
        return items.get(position);
    }
}
