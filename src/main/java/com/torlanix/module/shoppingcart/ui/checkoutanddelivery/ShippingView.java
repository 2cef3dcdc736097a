/*
 * Vertical layout that shows a bold shipping-method title followed by one ShippingItemView per
 * ShippingTypeItem, rebuilt from scratch on every setupData call. Each row gets its list index,
 * its item and the same ShopShipping object shared by all rows. Each row has its own radio
 * listener that forwards selection, default-check and info clicks to the ShippingItemClickListener
 * held at event time. The listener may therefore be set before or after setupData.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.module.base.ui.ViewUtils;
import com.torlanix.module.shoppingcart.R;

import java.util.List;

public class ShippingView extends LinearLayout {

    /**
     * May stay null; each forwarding callback checks it when the event fires.
     */
    private ShippingItemClickListener itemClickListener;

    public ShippingView(Context context) {
        super(context);
        init();
    }

    public ShippingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShippingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShippingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors so every instance stacks vertically.
     */
    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private void addShippingTitle() {

        // Inflated against this view without attaching, so the title gets matching layout params
        // before addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_delivery_title, this, false);
        TextView textView = (TextView) view.findViewById(R.id.delivery_title);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setText(R.string.checkout_delivery_shipping_method);
        this.addView(view);
    }

    private void addShippingList(List<ShippingTypeItem> deliveryItemList, ShopShipping shipping) {


        View view = LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_delivery_data, this, false);

        final LinearLayout deliveryRadioList = (LinearLayout) view.findViewById(R.id.delivery_radio_group);
        ViewUtils.setupLinearLayout(deliveryRadioList);

        // The index i passed to bindItem is the position the row's listener later reports; an
        // empty list leaves an empty container below the title.
        for (int i = 0; i < deliveryItemList.size(); i++) {

            final ShippingItemView dataView = createShippingView(deliveryItemList.get(i).getDisplayShippingTypeList());
            dataView.bindItem(i, deliveryItemList.get(i), shipping);

            deliveryRadioList.addView(dataView);

        }

        this.addView(view);
    }

    /**
     * Removes all existing children first, so repeated calls replace the title and rows instead of
     * appending a second set.
     */
    public void setupData(List<ShippingTypeItem> deliveryItemList, ShopShipping shipping) {

        this.removeAllViews();
        this.addShippingTitle();
        this.addShippingList(deliveryItemList, shipping);
    }

    private ShippingItemView createShippingView(DisplayShippingTypeList display) {

        // Every shipping type gets the same row class and the same forwarding listener.
        ShippingItemView itemView = new ShippingItemView(getContext());

        itemView.setOnCheckRadioClickListener(new ShippingItemView.OnCheckRadioClickListener() {
            @Override
            public void onRadioSelected(int selectedPosition, ShippingTypeItem deliveryItem) {

                if (itemClickListener != null) {
                    itemClickListener.onShippingSelected(selectedPosition, deliveryItem);
                }
            }

            @Override
            public void onRadioChecked(int selectedPosition) {

                if (itemClickListener != null) {
                    itemClickListener.onShippingChecked(selectedPosition);
                }
            }

            @Override
            public void onRadioInfoClicked(int selectedPosition, ShippingTypeItem deliveryItem) {

                if (itemClickListener != null) {
                    itemClickListener.onShippingInfoClicked(selectedPosition, deliveryItem);
                }
            }
        });

        return itemView;
    }

    public interface ShippingItemClickListener {

        /**
         * 點擊運送方式的項目
         */
        void onShippingSelected(int selectedPosition, ShippingTypeItem deliveryItem);

        /**
         * 點擊運送方式的預設選項
         */
        void onShippingChecked(int selectedPosition);

        /**
         * 點擊運送方式的說明
         */
        void onShippingInfoClicked(int selectedPosition, ShippingTypeItem selectedItem);
    }

    public void setOnShippingViewItemClickListener(ShippingItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }
}
