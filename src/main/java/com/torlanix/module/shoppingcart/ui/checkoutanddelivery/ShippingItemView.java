/*
 * A vertical LinearLayout whose children are rebuilt for one shipping type on each bindItem. Every
 * row shows a radio with the type's display name. Only the selected row adds one radio per
 * delivery option, an "other options" button, and, for LocationPickup, a store list button. Taps
 * go to the OnCheckRadioClickListener: type picks and info by row position, delivery picks by
 * delivery Id.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.shoppingcart.ShippingType;

/**
 * A shipping type row: a radio with its name; when chosen, its delivery options (reported by
 * delivery Id), an "other options" button, and for store pickup the store list.
 */
public class ShippingItemView extends LinearLayout {
    private OnCheckRadioClickListener listener;

    public ShippingItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Must be set before the user can tap, because every click handler calls the listener without
     * a null check.
     */
    public void setOnCheckRadioClickListener(OnCheckRadioClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(final int position, final ShippingTypeItem item, ShopShipping shipping) {
        // Clearing first stops a reused row from piling up children: a selected LocationPickup row
        // with two delivery options ends with 1 + 2 + 1 + 1 = 5 children, and an unselected row
        // with 1.
        removeAllViews();
        ShippingType type = ShippingType.fromString(item.getDisplayShippingTypeList().getShippingProfileTypeDef());
        RadioButton radio = new RadioButton(getContext());
        radio.setText(type.getDisplayName());
        radio.setChecked(item.isSelected());
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRadioSelected(position, item);
            }
        });
        addView(radio);
        // An unselected row stops here, so it shows only its type radio.
        if (!item.isSelected()) {
            return;
        }
        // The options are not in a RadioGroup, so a tap checks that option but leaves the others
        // as drawn until the row is bound again with updated data.
        for (final DeliveryTypeList delivery : item.getDisplayShippingTypeList().getDeliveryTypeLists()) {
            RadioButton option = new RadioButton(getContext());
            option.setText(delivery.getTypeName());
            option.setChecked(delivery.getIsSelected());
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the delivery's own Id, not its position among the options.
                    listener.onRadioChecked(delivery.getId());
                }
            });
            addView(option);
        }
        Button other = new Button(getContext());
        other.setText(com.torlanix.module.shoppingcart.R.string.shoppingcart_other_options);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRadioInfoClicked(position, item);
            }
        });
        addView(other);
        // Only the LocationPickup type gets the store list button, which opens the store list
        // through Navigator.
        if (type == ShippingType.LocationPickup) {
            Button stores = new Button(getContext());
            stores.setText(com.torlanix.module.shoppingcart.R.string.shoppingcart_store_list);
            stores.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openShoppingCartStoreList(getContext());
                }
            });
            addView(stores);
        }
    }

    public interface OnCheckRadioClickListener {
        void onRadioSelected(int position, ShippingTypeItem item);

        /** A delivery option was picked: its delivery Id. */
        void onRadioChecked(int deliveryId);

        void onRadioInfoClicked(int position, ShippingTypeItem item);
    }
}
