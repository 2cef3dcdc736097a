/*
 * Binds one delivery option row: the name, plus the fee description and fee amount from
 * DeliveryFeeFormatter. It also picks a background from the row's place in its group and sets
 * radio and bold states from the selection flag. Taps go to the adapter's listener, which updates
 * selection and redraws the list.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.base.ui.ViewUtils;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.span.PlainTextSpan;
import com.torlanix.span.SpannableText;

public class OtherOptionItemViewHolder extends OtherOptionViewHolder {
    private final RadioButton radioButton;
    private final TextView displayName;
    private final TextView description;
    private final TextView feeText;
    private DeliveryFeeFormatter feeFormatter;
    private OtherOptionAdapter.OnOptionClickListener listener;
    /**
     * True in an all-normal cart, where the description needs no temperature label.
     */
    private boolean hideTemperature = false;

    public OtherOptionItemViewHolder(View itemView, boolean hideTemperature, OtherOptionAdapter.OnOptionClickListener listener) {
        super(itemView);
        this.hideTemperature = hideTemperature;
        // A fixed 70dp row height is converted to pixels for the device density. The new layout
        // params replace the ones the inflated view had.
        int height = DisplayUtils.dpToPx(70.0f, itemView.getContext().getResources().getDisplayMetrics());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        feeFormatter = new DeliveryFeeFormatter();
        this.listener = listener;
        radioButton = (RadioButton) itemView.findViewById(R.id.other_option_radiobtn);
        displayName = (TextView) itemView.findViewById(R.id.other_option_displayname);
        description = (TextView) itemView.findViewById(R.id.other_option_description);
        feeText = (TextView) itemView.findViewById(R.id.other_option_fee);
    }

    @Override
    public void bind(final int position, final DeliveryOptionItem item) {
        // Selection is reapplied on every bind because RecyclerView reuses holders for different
        // rows.
        itemView.setSelected(item.isSelected());

        DeliveryTypeList deliveryTypeList = item.getDeliveryTypeList();

        if (item.isSelected()) {
            // Selected names go through the span builder, while unselected names are set as plain
            // text.
            PlainTextSpan plainText = new PlainTextSpan(deliveryTypeList.getTypeName());
            SpannableText spannable = new SpannableText(plainText);
            displayName.setText(spannable.build());
        } else {
            displayName.setText(deliveryTypeList.getTypeName());
        }

        // Position codes come from assignPositions: 3 gets the single background, 0 the top and 2
        // the bottom. 1, or any other value, gets the middle background.
        if (item.getPosition() == 3) {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_single);
        } else if (item.getPosition() == 0) {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_top);
        } else if (item.getPosition() == 2) {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_bottom);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_middle);
        }

        ViewUtils.applyStyle(itemView);

        // The flag is passed inverted, so the temperature label appears only in mixed carts.
        if (hideTemperature) {
            description.setText(feeFormatter.formatFeeWithTemperature(deliveryTypeList, false));
        } else {
            description.setText(feeFormatter.formatFeeWithTemperature(deliveryTypeList, true));
        }
        feeText.setText(feeFormatter.formatFeeText(deliveryTypeList));

        if (item.isSelected()) {
            radioButton.setChecked(true);
            feeText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            radioButton.setChecked(false);
            feeText.setTypeface(Typeface.DEFAULT);
        }

        // A new listener is set on each bind, so a tap reports the item currently shown. The
        // listener given at creation must not be null, or a tap would throw.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

}
