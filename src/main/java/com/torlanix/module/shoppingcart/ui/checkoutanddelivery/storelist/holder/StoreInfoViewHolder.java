/*
 * Fills one store row from a Model whose value is a LocationList. It shows a formatted title built
 * from the city and store name, the address, and the weekday and weekend hours, each hours line
 * prefixed by a label string.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.holder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.data.model.shoppingcart.v4.LocationList;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.model.Model;

public class StoreInfoViewHolder extends ItemViewHolder<Model> {

    private final TextView nameText, addressText, normalTimeText, weekendTimeText;

    public StoreInfoViewHolder(View v) {
        super(v);
        nameText = (TextView) v.findViewById(R.id.store_info_name);
        addressText = (TextView) v.findViewById(R.id.store_info_address);
        normalTimeText = (TextView) v.findViewById(R.id.store_info_normal_time);
        weekendTimeText = (TextView) v.findViewById(R.id.store_info_weekend_time);
    }

    @Override
    public void bind(Model model) {
        // Every Model bound here must wrap a LocationList, as StoreItem does; any other value type
        // fails this cast.
        LocationList store = (LocationList) model.getValue();

        // The shoppingcart_store_title string is used as a format pattern that takes the city name
        // first, then the store name.
        nameText.setText(String.format(itemView.getContext().getString(R.string.shoppingcart_store_title),
                store.getCityName(), store.getName()));
        addressText.setText(store.getAddress());
        // Hours are joined by plain concatenation: the label text is followed directly by the
        // store's value, with no separator added here.
        normalTimeText.setText(itemView.getContext().getString(R.string.shoppingcart_store_normal_time) + store.getNormalTime());
        weekendTimeText.setText(itemView.getContext().getString(R.string.shoppingcart_store_weekend_time) + store.getWeekendTime());

    }
}
