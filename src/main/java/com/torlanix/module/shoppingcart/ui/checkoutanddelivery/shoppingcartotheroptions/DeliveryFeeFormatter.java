/*
 * Turns one delivery option's fee rule into display text and a display category. It reads the rule
 * name from getFeeTypeDef and the temperature name from getTemperatureTypeDef, and takes all
 * wording from app string resources. formatFeeWithTemperature builds the longer description line,
 * optionally with a temperature label from getTemperatureText inserted. formatFeeText builds the
 * short fee amount or free-shipping label, and getFeeDisplayType maps the same rules to the
 * FeeDisplayType enum. All three branch on the fee rule in the same order, and a rule none of them
 * matches yields empty text or None instead of an error.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import android.text.TextUtils;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.FeeTypeDef;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.shoppingcart.R;

public class DeliveryFeeFormatter {

    /**
     * Display category returned by getFeeDisplayType; None covers any fee rule that method does
     * not match.
     */
    public enum FeeDisplayType {
        None,
        Fixed,
        FreeFee,
        NotReachFreeFee
    }

    /**
     * Builds the description line from the fee-rule wording and the formatted fee, with the
     * temperature label passed into each format string. When hasTemperature is false the label is
     * the empty string, so the same format strings serve both cases. A WeightBilling rule, or any
     * rule not matched below, returns empty text here, while formatFeeText still shows a price for
     * WeightBilling.
     */
    public CharSequence formatFeeWithTemperature(DeliveryTypeList item, boolean hasTemperature) {
        String temperatureText = "";
        if (hasTemperature) {
            temperatureText = getTemperatureText(item);
        }
        // Stays empty when the fee rule matches none of the branches below.
        CharSequence feeWithTemperature = "";

        // The model string is compared with enum constant names, so it must match a name exactly,
        // case included. A null fee type from getFeeTypeDef would throw on this call.
        if (item.getFeeTypeDef().equals(FeeTypeDef.Fixed.name())) {
            String fee = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_fix_shipping_fee), temperatureText, item.getFee());
            // TextUtils.concat joins the fixed-fee wording and the formatted fee into one
            // CharSequence and keeps any spans on either part.
            feeWithTemperature = TextUtils.concat(TorlaNixApp.getAppContext()
                    .getString(R.string.shoppingcart_fix_shipping_fee_wording), fee);
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.Free.name())) {
            feeWithTemperature = String.format(TorlaNixApp.getAppContext()
                    .getString(R.string.shoppingcart_free_shipping_fee_wording), temperatureText);

        } else if (item.getFeeTypeDef().equals(FeeTypeDef.OverPrice.name())) {
            // Over-price rules branch on whether the cart already meets the threshold. Both
            // branches lead with the threshold amount from getOverPrice. The reached branch
            // follows it with the free-fee temperature wording, and the other branch with the
            // temperature fee and the actual fee.
            if (item.getIsReachFreeFee()) {
                // 已經達到免運門檻，使用免運含溫層運費文字
                feeWithTemperature = TextUtils.concat(String.format(TorlaNixApp.getAppContext()
                        .getString(R.string.shoppingcart_already_reach_free_fee), item.getOverPrice()),
                        String.format(TorlaNixApp.getAppContext()
                                .getString(R.string.shoppingcart_temperature_free_fee), temperatureText)
                );
            } else {
                // 未達到免運門檻，使用消費不滿XXX免運含溫層運費文字
                feeWithTemperature = TextUtils.concat(
                        String.format(TorlaNixApp.getAppContext()
                                .getString(R.string.shoppingcart_not_reach_free_fee_wording), item.getOverPrice()),
                        String.format(TorlaNixApp.getAppContext()
                                .getString(R.string.shoppingcart_shipping_temperature_fee), temperatureText, item.getFee()));
            }
        }

        return feeWithTemperature;
    }

    /**
     * Builds the short fee column. Fixed and WeightBilling show the formatted fee. Free, and an
     * over-price rule that is reached, show the free-shipping label. An unreached over-price rule
     * shows the formatted fee. Any other rule returns empty text.
     */
    public CharSequence formatFeeText(DeliveryTypeList item) {
        String feeText = "";
        if (item.getFeeTypeDef().equals(FeeTypeDef.Fixed.name()) || item.getFeeTypeDef().equals(FeeTypeDef.WeightBilling.name())) {
            feeText = String.format(TorlaNixApp.getAppContext()
                    .getString(R.string.shoppingcart_price_format), item.getFee());
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.Free.name())) {
            feeText = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_free_shipping_fee);
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.OverPrice.name())) {
            if (item.getIsReachFreeFee()) {
                feeText = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_free_shipping_fee);
            } else {
                feeText = String.format(TorlaNixApp.getAppContext()
                        .getString(R.string.shoppingcart_price_format), item.getFee());
            }
        }
        return feeText;
    }

    /**
     * Follows the same branches as formatFeeText so callers can style by category. For example, an
     * OverPrice rule with getIsReachFreeFee true gives FreeFee, and false gives NotReachFreeFee.
     */
    public DeliveryFeeFormatter.FeeDisplayType getFeeDisplayType(DeliveryTypeList deliveryTypeList) {
        if (deliveryTypeList.getFeeTypeDef().equals(FeeTypeDef.Fixed.name()) || deliveryTypeList.getFeeTypeDef().equals(FeeTypeDef.WeightBilling.name())) {
            return DeliveryFeeFormatter.FeeDisplayType.Fixed;
        } else if (deliveryTypeList.getFeeTypeDef().equals(FeeTypeDef.Free.name())) {
            return DeliveryFeeFormatter.FeeDisplayType.FreeFee;
        } else if (deliveryTypeList.getFeeTypeDef().equals(FeeTypeDef.OverPrice.name())) {
            if (deliveryTypeList.getIsReachFreeFee()) {
                return DeliveryFeeFormatter.FeeDisplayType.FreeFee;
            } else {
                return DeliveryFeeFormatter.FeeDisplayType.NotReachFreeFee;
            }
        } else {
            return DeliveryFeeFormatter.FeeDisplayType.None;
        }
    }

    /**
     * The constant name is the receiver of equals, so a null temperature type falls through to the
     * empty label without throwing.
     */
    private String getTemperatureText(DeliveryTypeList item) {
        String temperatureText = "";
        String temperatureType = item.getTemperatureTypeDef();

        if (TemperatureTypeDef.Normal.name().equals(temperatureType)) {
            temperatureText = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_normal_temperature);

        } else if (TemperatureTypeDef.Refrigerator.name().equals(temperatureType)) {
            temperatureText = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_refrigator_temperature);

        } else if (TemperatureTypeDef.Freezer.name().equals(temperatureType)) {
            temperatureText = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_freezer_temperature);
        }
        return temperatureText;
    }
}
