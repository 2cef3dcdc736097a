/*
 * A pay type row made of one RadioButton showing the item's display name and checked state. A tap
 * reports the row index and item to onItemSelected. A long press reports them to
 * onItemInfoClicked.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

/**
 * A selectable pay type row (a radio with the pay type's name); a long press asks for its details.
 */
public class PayTypeRadioView extends PayTypeItemView {
    private final ItemClickListener listener;
    private final RadioButton radio;

    /**
     * The listener is called with no null check, so a non-null one must be passed.
     */
    public PayTypeRadioView(Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
        radio = new RadioButton(context);
        addView(radio);
    }

    @Override
    public void bindItem(final int index, final PayTypeItem payTypeItem) {
        radio.setText(payTypeItem.getDisplayPayTypeList().getDisplayName());
        radio.setChecked(payTypeItem.isSelected());
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(index, payTypeItem);
            }
        });
        radio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemInfoClicked(index, payTypeItem);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    public interface ItemClickListener {
        void onItemSelected(int position, PayTypeItem item);

        void onItemInfoClicked(int position, PayTypeItem item);
    }
}
