/*
 * Vertical layout that shows a bold checkout-method title and then one row per PayTypeItem. Every
 * setupData call removes all child views and builds them again. Each item's StatisticsTypeDef
 * picks its row: six listed types get a PayTypeRadioView wired to innerItemClickListener, and any
 * other type gets a row whose bindItem does nothing. Radio clicks reach the
 * CheckoutItemClickListener through innerItemClickListener, which reads the field at click time,
 * so the listener can be set before or after setupData.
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

import com.torlanix.data.model.shoppingcart.v4.DisplayPayTypeList;
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef;
import com.torlanix.module.base.ui.ViewUtils;
import com.torlanix.module.shoppingcart.R;

import java.util.List;

/**
 * 運送與結帳
 */
public class CheckoutView extends LinearLayout {

    /**
     * Outer listener for pay-type events; may stay null, in which case clicks are ignored.
     */
    private CheckoutItemClickListener itemClickListener;

    public CheckoutView(Context context) {
        super(context);
        init();
    }

    public CheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from every constructor, so each instance stacks its children vertically whichever
     * constructor inflation uses.
     */
    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private void addDeliveryTitle() {

        // Inflated with this as parent but not attached, so the title picks up this layout's
        // params before the explicit addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_delivery_title, this, false);
        TextView textView = (TextView) view.findViewById(R.id.delivery_title);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setText(R.string.shoppingcart_checkout_method);
        this.addView(view);
    }

    private void addPayTypeList(List<PayTypeItem> payTypeList) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_delivery_data, this, false);

        final LinearLayout deliveryRadioList = (LinearLayout) view.findViewById(R.id.delivery_radio_group);
        ViewUtils.setupLinearLayout(deliveryRadioList);

        // The loop index becomes the row's position, which radio rows report back as
        // selectedPosition; an empty list leaves only the empty container under the title.
        for (int i = 0; i < payTypeList.size(); i++) {

            final PayTypeItemView dataView = createPayTypeView(payTypeList.get(i).getDisplayPayTypeList());
            dataView.bindItem(i, payTypeList.get(i));

            deliveryRadioList.addView(dataView);

        }

        this.addView(view);
    }

    /**
     * Previous rows are removed first, so calling this twice shows only the second list rather
     * than two stacked lists.
     */
    public void setupData(List<PayTypeItem> payTypeList) {
        this.removeAllViews();
        this.addDeliveryTitle();
        this.addPayTypeList(payTypeList);
    }

    private PayTypeItemView createPayTypeView(DisplayPayTypeList display) {

        // Compares the item's type string with the enum constant names, so the match is exact and
        // case-sensitive; a null type string throws here.
        if (display.getStatisticsTypeDef().equals(StatisticsTypeDef.StorePay.name())
                || display.getStatisticsTypeDef().equals(StatisticsTypeDef.CreditCardInstallment.name())
                || display.getStatisticsTypeDef().equals(StatisticsTypeDef.CreditCardOnce.name())
                || display.getStatisticsTypeDef().equals(StatisticsTypeDef.ATM.name())
                || display.getStatisticsTypeDef().equals(StatisticsTypeDef.CashOnDelivery.name())
                || display.getStatisticsTypeDef().equals(StatisticsTypeDef.LinePay.name())) {

            return new PayTypeRadioView(getContext(), innerItemClickListener);

        } else {

            // Rows of any other type bind nothing and register no listener, so they never report
            // clicks.
            return new PayTypeItemView(getContext()) {

                @Override
                public void bindItem(int position, PayTypeItem item) {

                }
            };
        }
    }

    public interface CheckoutItemClickListener {

        /**
         * 點擊付款方式
         */
        void onPayTypeSelected(int selectedPosition, PayTypeItem deliveryItem);

        /**
         * 點擊付款方式的說明
         */
        void onPayTypeInfoClicked(int selectedPosition, PayTypeItem item);
    }

    /**
     * Initialized with the instance's fields, before createPayTypeView can run from setupData; it
     * null-checks itemClickListener on every event.
     */
    private PayTypeRadioView.ItemClickListener innerItemClickListener = new PayTypeRadioView.ItemClickListener() {
        @Override
        public void onItemSelected(int selectedPosition, PayTypeItem deliveryItem) {

            if (itemClickListener != null) {
                itemClickListener.onPayTypeSelected(selectedPosition, deliveryItem);
            }
        }

        @Override
        public void onItemInfoClicked(int selectedPosition, PayTypeItem item) {

            if (itemClickListener != null) {
                itemClickListener.onPayTypeInfoClicked(selectedPosition, item);
            }
        }
    };

    public void setOnCheckoutViewItemClickListener(CheckoutItemClickListener listener) {

        this.itemClickListener = listener;

    }

}
