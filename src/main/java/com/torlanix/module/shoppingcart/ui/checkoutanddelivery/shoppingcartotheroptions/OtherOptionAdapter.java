/*
 * Renders the flat row list built by DeliveryOtherOptionFragment. getItemViewType maps each row's
 * temperature or marker name to a view type, and createOptionViewHolder inflates the matching
 * layout. Headers and spacers get the no-op OtherOptionHeadViewHolder. Real options get
 * OtherOptionItemViewHolder, which receives the singleGroup flag and the click listener. The list
 * object is shared with the fragment through getItems, so selection changes made there show after
 * notifyDataSetChanged.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.shoppingcart.R;

import java.util.ArrayList;
import java.util.List;

public class OtherOptionAdapter extends RecyclerView.Adapter {
    private List<DeliveryOptionItem> items;
    /**
     * Passed to each item view holder, which hides the temperature label when it is true.
     */
    private final boolean singleGroup;
    /**
     * Must be set before the first view holders are created, because each holder keeps the
     * listener it was given at creation.
     */
    private OnOptionClickListener clickListener;

    public List<DeliveryOptionItem> getItems() {
        return items;
    }

    public OtherOptionAdapter(ArrayList<DeliveryOptionItem> items, boolean singleGroup) {
        this.items = items;
        this.singleGroup = singleGroup;
    }

    @Override
    public int getItemViewType(int position) {
        String temperatureTypeDef = items.get(position).getTemperatureType();
        if (temperatureTypeDef.equals(TemperatureTypeDef.Normal.name())) {
            return 0;
        } else if (temperatureTypeDef.equals(TemperatureTypeDef.Freezer.name())) {
            return 1;
        } else if (temperatureTypeDef.equals(TemperatureTypeDef.Refrigerator.name())) {
            return 2;
        } else if (temperatureTypeDef.equals("NORMAL_HEAD")) {
            return 3;
        } else if (temperatureTypeDef.equals("FREEZER_HEAD")) {
            return 4;
        } else if (temperatureTypeDef.equals("REFRIGERATOR_HEAD")) {
            return 5;
        } else if (temperatureTypeDef.equals("SPACE")) {
            return 7;
        }
        return 6;
    }

    public void setClickListener(OnOptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }

    public OtherOptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        OtherOptionViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 3) {
            View v = inflater.inflate(R.layout.shoppingcart_delivery_other_option_normal_head_item, parent, false);
            vh = new OtherOptionHeadViewHolder(v);
        } else if (viewType == 0) {
            View v = inflater.inflate(R.layout.shoppingcart_delivery_other_option_item, null);
            vh = new OtherOptionItemViewHolder(v, singleGroup, clickListener);
        } else if (viewType == 4) {
            View v = inflater.inflate(R.layout.shoppingcart_delivery_other_option_freezer_head_item, parent, false);
            vh = new OtherOptionHeadViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.shoppingcart_delivery_other_option_item, null);
            vh = new OtherOptionItemViewHolder(v, singleGroup, clickListener);
        } else if (viewType == 5) {
            View v = inflater.inflate(R.layout.shoppingcart_delivery_other_option_refrigerator_head_item, parent, false);
            vh = new OtherOptionHeadViewHolder(v);
        } else if (viewType == 2) {
            View v = inflater.inflate(R.layout.shoppingcart_delivery_other_option_item, null);
            vh = new OtherOptionItemViewHolder(v, singleGroup, clickListener);
        } else if (viewType == 7) {
            View v = inflater.inflate(R.layout.shopping_cart_other_option_space, null);
            vh = new OtherOptionHeadViewHolder(v);
        } else {
            // Fallback for view type 6: an empty TextureView with a no-op holder, so an unexpected
            // name gets an empty row instead of an error.
            View v = new TextureView(parent.getContext());
            vh = new OtherOptionHeadViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is an OtherOptionViewHolder, so the cast holds.
        OtherOptionViewHolder viewHolder = (OtherOptionViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    public void bindViewHolder(OtherOptionViewHolder holder, int position) {
        DeliveryOptionItem item = items.get(position);
        // Binding is handed to the holder's own bind, which does nothing for header and spacer
        // rows.
        holder.bind(position, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnOptionClickListener {
        void onItemClick(DeliveryOptionItem item);
    }
}
