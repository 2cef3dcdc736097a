/*
 * Shows the cart summary: subtotal, item count, total payment and the shipping fee sections for
 * normal, refrigerated and frozen delivery. setup fills the fixed texts and calls
 * updateShippingFees. That method first totals payment per temperature from the sale page groups.
 * It then takes one of two paths: if no delivery type in the selected shipping group is
 * Refrigerator or Freezer, only the normal section is filled, with the general fee title;
 * otherwise each selected delivery type fills the section of its own temperature. A
 * DeliveryFeeFormatter created with the view classifies each delivery type as fixed fee, free, or
 * below the free-shipping threshold, and that choice drives both the fee text and the "buy more"
 * hint.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions.DeliveryFeeFormatter;
import com.torlanix.span.ForegroundColorSpanWrapper;
import com.torlanix.span.PlainTextSpan;
import com.torlanix.span.SpannableText;

import java.util.HashMap;
import java.util.List;

public class SummaryLayout extends RelativeLayout {

    /**
     * Like the other view fields, found once in initViews inside the inflated summary layout.
     */
    private TextView totalPriceText;

    //<editor-fold desc="Normal">
    View normalRoot;
    TextView shippingFeeNormalMoreText;
    private TextView shippingFeeNormalText;
    private TextView shippingFeeTitleText;
    //</editor-fold>

    //<editor-fold desc="Refrigerator">
    View refrigeratorRoot;
    TextView shippingFeeRefrigeratorMoreText;
    private TextView shippingFeeRefrigeratorText;
    //</editor-fold>

    //<editor-fold desc="Freezer">
    View freezerRoot;
    TextView shippingFeeFreezerMoreText;
    private TextView shippingFeeFreezerText;
    //</editor-fold>

    private TextView totalQtyText;

    private TextView totalPaymentText;

    /**
     * Created once per layout in initViews and reused for every delivery type classified in
     * updateShippingFees.
     */
    private DeliveryFeeFormatter shoppingCartOtherOptions;


    public SummaryLayout(Context context) {
        super(context);
        initViews();
    }

    public SummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SummaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SummaryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {

        shoppingCartOtherOptions = new DeliveryFeeFormatter();

        // Inflated with a null root, so the layout root's own layout_ attributes are not applied
        // and addView gives it default params.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.shipping_delivery_summary, null);

        totalPriceText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_totalprice);

        normalRoot = rootView.findViewById(R.id.shipping_summary_shipping_normal_root);

        shippingFeeNormalMoreText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_shipping_fee_normal_buy_more);
        shippingFeeNormalText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_shipping_fee_normal);
        shippingFeeTitleText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_shipping_fee_title);

        refrigeratorRoot = rootView.findViewById(R.id.shipping_summary_shipping_refrigerator_root);
        shippingFeeRefrigeratorMoreText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_shipping_fee_refrigerator_buy_more);
        shippingFeeRefrigeratorText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_shipping_fee_refrigerator);

        freezerRoot = rootView.findViewById(R.id.shipping_summary_shipping_freezer_root);
        shippingFeeFreezerMoreText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_shipping_fee_freezer_buy_more);
        shippingFeeFreezerText = (TextView) rootView.findViewById(R.id.shipping_delivery_summary_shipping_fee_freezer);

        totalQtyText = (TextView) rootView.findViewById(R.id.shipping_summary_total_qty);
        totalPaymentText = (TextView) rootView.findViewById(R.id.shipping_summary_shipping_totalpayment);

        this.addView(rootView);
    }

    public void setup(ShoppingCartData shoppingCartData) {

        // Uses the subtotal here and the total payment below, both formatted with the same price
        // string resource.
        totalPriceText.setText((String.format(getContext().getString(R.string.shoppingcart_price_format), shoppingCartData.getSubTotalPayment())));
        this.updateShippingFees(shoppingCartData);
        // Only the count is wrapped in a colour span, so it alone is tinted between the two plain
        // label strings.
        SpannableText totalQtySpannableStr = new SpannableText(new ForegroundColorSpanWrapper(new PlainTextSpan(shoppingCartData.getSalePageCount().toString()), Color.parseColor("#4A4E5B")));
        totalQtyText.setText(TextUtils.concat(getContext().getString(R.string.shoppingcart_total),totalQtySpannableStr.build(),getContext().getString(R.string.shoppingcart_qty_product)));
        totalPaymentText.setText(String.format(getContext().getString(R.string.shoppingcart_price_format), shoppingCartData.getTotalPayment()));

    }

    /**
     * Sections are only ever made VISIBLE here, never hidden, so a section shown by an earlier
     * call stays visible after a later call with different data.
     */
    private void updateShippingFees(ShoppingCartData shoppingCartData) {
        HashMap<String, Double> temperatureTotalPaymentMap = this.groupTotalsByTemperature(shoppingCartData.getSalePageGroupList());

        // The decision looks at every delivery type in the group, selected or not, while the
        // branches below only fill in selected ones.
        if (this.isAllNormal(shoppingCartData)) {
            updateNormalShipping(shoppingCartData, temperatureTotalPaymentMap.get(TemperatureTypeDef.Normal.name()));

        } else {

            List<DeliveryTypeList> deliveryTypeLists = shoppingCartData.getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists();

            for (DeliveryTypeList deliveryTypeList : deliveryTypeLists) {
                if (deliveryTypeList.getIsSelected()) {

                    TemperatureTypeDef temperatureTypeDef = getTemperatureType(deliveryTypeList);
                    DeliveryFeeFormatter.FeeDisplayType displayType = shoppingCartOtherOptions.getFeeDisplayType(deliveryTypeList);

                    switch (temperatureTypeDef) {
                        case Normal:
                            normalRoot.setVisibility(VISIBLE);
                            // In the mixed-temperature path the normal section gets the normal-fee
                            // title, unlike the general wording set by updateNormalShipping.
                            shippingFeeTitleText.setText(R.string.shoppingcart_normal_shipping_fee);
                            shippingFeeNormalText.setText(getShippingFeeText(displayType, deliveryTypeList));
                            // The map value is null when no sale page group has this temperature;
                            // the hint needs it only when the fee is NotReachFreeFee.
                            showFreeShippingHint(shippingFeeNormalMoreText, displayType,
                                    deliveryTypeList, temperatureTotalPaymentMap.get(temperatureTypeDef.name()));
                            break;

                        case Refrigerator:
                            refrigeratorRoot.setVisibility(VISIBLE);
                            shippingFeeRefrigeratorText.setText(getShippingFeeText(displayType, deliveryTypeList));
                            showFreeShippingHint(shippingFeeRefrigeratorMoreText, displayType,
                                    deliveryTypeList, temperatureTotalPaymentMap.get(temperatureTypeDef.name()));
                            break;

                        case Freezer:
                            freezerRoot.setVisibility(VISIBLE);
                            shippingFeeFreezerText.setText(getShippingFeeText(displayType, deliveryTypeList));
                            showFreeShippingHint(shippingFeeFreezerMoreText, displayType,
                                    deliveryTypeList, temperatureTotalPaymentMap.get(temperatureTypeDef.name()));
                            break;
                    }
                }
            }
        }
    }

    /**
     * Groups of any other temperature are skipped; a repeated temperature overwrites the earlier
     * entry, so groups Normal 300 then Normal 200 leave Normal mapped to 200.
     */
    private HashMap<String, Double> groupTotalsByTemperature(List<SalePageGroupList> salePageGroupList) {

        HashMap<String, Double> temperatureTotalPaymentMap = new HashMap<>();

        for (SalePageGroupList item : salePageGroupList) {

            TemperatureTypeDef temperatureTypeDef = TemperatureTypeDef.from(item.getTemperatureTypeDef());

            switch (temperatureTypeDef) {
                case Normal:
                case Refrigerator:
                case Freezer:
                    temperatureTotalPaymentMap.put(temperatureTypeDef.name(), item.getTotalPayment());
                    break;
            }
        }
        return temperatureTotalPaymentMap;
    }

    /**
     * Every selected delivery type writes to the same normal views, so if several are selected the
     * last one's fee and hint remain.
     */
    private void updateNormalShipping(ShoppingCartData shoppingCartData, Double normalTotalPayment) {

        List<DeliveryTypeList> deliveryTypeLists = shoppingCartData.getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists();

        for (DeliveryTypeList deliveryTypeList : deliveryTypeLists) {
            if (deliveryTypeList.getIsSelected()) {

                normalRoot.setVisibility(VISIBLE);

                shippingFeeTitleText.setText(R.string.shoppingcart_summary_shipping_fee_wording);

                DeliveryFeeFormatter.FeeDisplayType displayType = shoppingCartOtherOptions.getFeeDisplayType(deliveryTypeList);
                shippingFeeNormalText.setText(getShippingFeeText(displayType, deliveryTypeList));
                showFreeShippingHint(shippingFeeNormalMoreText, displayType, deliveryTypeList,
                        normalTotalPayment);
            }
        }
    }

    /**
     * Returns true for an empty list, and stops at the first Refrigerator or Freezer type found.
     */
    private boolean isAllNormal(ShoppingCartData shoppingCartData) {
        List<DeliveryTypeList> deliveryTypeLists = shoppingCartData.getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists();
        boolean isAllNormal = true;

        for (DeliveryTypeList deliveryTypeList : deliveryTypeLists) {

            TemperatureTypeDef temperatureTypeDef = getTemperatureType(deliveryTypeList);

            if (temperatureTypeDef.equals(TemperatureTypeDef.Refrigerator)) {
                isAllNormal = false;
                break;

            } else if (temperatureTypeDef.equals(TemperatureTypeDef.Freezer)) {
                isAllNormal = false;
                break;
            }
        }
        return isAllNormal;
    }

    /**
     * Shows the remaining amount only below the free-shipping threshold; totalPayment must then be
     * non-null because the subtraction unboxes it.
     */
    private void showFreeShippingHint(TextView shippingFeeMoreText, DeliveryFeeFormatter.FeeDisplayType displayType,
                                      DeliveryTypeList deliveryTypeList, Double totalPayment) {

        if (isNotReachFreeFee(displayType)) {
            // The gap to the threshold: overPrice 1000 and a temperature total of 750 give 250,
            // formatted into the hint string.
            Double extra = deliveryTypeList.getOverPrice() - totalPayment;

            shippingFeeMoreText.setText(String.format(getContext().getString(R.string.shoppingcart_lack_money_for_free_shipping_fee), extra));

            shippingFeeMoreText.setVisibility(VISIBLE);
        } else {
            shippingFeeMoreText.setVisibility(GONE);
        }
    }

    /**
     * Fixed and NotReachFreeFee both show the numeric fee, FreeFee shows the free wording, and any
     * other display type yields an empty string.
     */
    private String getShippingFeeText(DeliveryFeeFormatter.FeeDisplayType displayType, DeliveryTypeList deliveryTypeList) {

        String shippingFeeText = "";
        if (displayType.equals(DeliveryFeeFormatter.FeeDisplayType.Fixed) ||
                displayType.equals(DeliveryFeeFormatter.FeeDisplayType.NotReachFreeFee)) {

            shippingFeeText = String.format(getContext().getString(R.string.shoppingcart_shipping_fee), deliveryTypeList.getFee());

        } else if (displayType.equals(DeliveryFeeFormatter.FeeDisplayType.FreeFee)) {
            shippingFeeText = getContext().getString(R.string.shoppingcart_free_shipping_fee);
        }
        return shippingFeeText;
    }

    /**
     * Converts the delivery type's temperature string to the enum through TemperatureTypeDef.from,
     * as groupTotalsByTemperature does for groups.
     */
    private TemperatureTypeDef getTemperatureType(DeliveryTypeList deliveryTypeList) {
        return TemperatureTypeDef.from(deliveryTypeList.getTemperatureTypeDef());
    }

    private boolean isNotReachFreeFee(DeliveryFeeFormatter.FeeDisplayType displayType) {
        return displayType.equals(DeliveryFeeFormatter.FeeDisplayType.NotReachFreeFee);
    }
}
