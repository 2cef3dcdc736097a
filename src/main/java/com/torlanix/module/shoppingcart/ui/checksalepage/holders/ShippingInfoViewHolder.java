/*
 * Binds a delivery row that shows, for a DeliveryItem, a temperature label, the amount to reach
 * and the shipping type that becomes free. Tapping the row calls the listener. bind first scans
 * the item's groups to learn whether every group is at normal temperature, because that decides if
 * a normal-temperature label is worth showing. It then builds two texts in which the amount and
 * the shipping-type name are wrapped in a colored span between fixed resource strings. It finally
 * sets a click handler on the shipping layout.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.graphics.Color;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.DeliveryItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;
import com.torlanix.module.shoppingcart.ui.checksalepage.CheckSaleListener;
import com.torlanix.shoppingcart.ShippingType;
import com.torlanix.span.ForegroundColorSpanWrapper;
import com.torlanix.span.PlainTextSpan;
import com.torlanix.span.SpannableText;

public class ShippingInfoViewHolder extends CheckSaleViewHolder<DeliveryItem> {
    private CheckSaleListener listener;
    private TextView temperatureTypeView;
    private TextView shippingMoneyView;

    /**
     * Package-private rather than private so tests can read the text bind sets.
     */
    @VisibleForTesting
    TextView freeShippingView;

    private LinearLayout shippingLayout;

    public ShippingInfoViewHolder(View itemView, CheckSaleListener listener) {
        super(itemView);
        this.listener = listener;
        this.temperatureTypeView = (TextView) itemView.findViewById(R.id.shipping_temperature_type);
        this.shippingMoneyView = (TextView) itemView.findViewById(R.id.shipping_money);
        this.freeShippingView = (TextView) itemView.findViewById(R.id.free_shipping_type);
        this.shippingLayout = (LinearLayout) itemView.findViewById(R.id.shipping_layout);
    }

    @Override
    public void bind(DeliveryItem item) {
        super.bind(item);
        // Stays true unless a group is Refrigerator or Freezer. For an empty group list it stays
        // true; the list itself must not be null for the for-each.
        boolean isOnlyNormalTemperature = true;

        List<SalePageGroupList> groupList = item.getGroups();
        for (SalePageGroupList group : groupList) {
            TemperatureTypeDef type = TemperatureTypeDef.from(group.getTemperatureTypeDef());
            switch (type) {
                case Refrigerator:
                case Freezer:
                    isOnlyNormalTemperature = false;
                    break;
            }
        }

        // The item's temperature type is compared as a string with the enum names. Example: groups
        // [Normal, Refrigerator] with type "Normal" shows the normal label, while groups of only
        // Normal hide it. Any other string, including null, matches no branch, so the view keeps
        // its earlier visibility and text.
        if (TemperatureTypeDef.Normal.name().equals(item.getTemperatureType())) {
            if (isOnlyNormalTemperature) {
                // INVISIBLE, not GONE, so the label still keeps its space in the layout.
                temperatureTypeView.setVisibility(View.INVISIBLE);
            } else {
                temperatureTypeView.setVisibility(View.VISIBLE);
                temperatureTypeView.setText(itemView.getContext().getString(R.string.shoppingcart_normal_temperature));
            }
        } else if (TemperatureTypeDef.Refrigerator.name().equals(item.getTemperatureType())) {
            temperatureTypeView.setVisibility(View.VISIBLE);
            temperatureTypeView.setText(itemView.getContext().getString(R.string.shoppingcart_refrigator_temperature));
        } else if (TemperatureTypeDef.Freezer.name().equals(item.getTemperatureType())) {
            temperatureTypeView.setVisibility(View.VISIBLE);
            temperatureTypeView.setText(itemView.getContext().getString(R.string.shoppingcart_freezer_temperature));
        }

        // The amount is formatted with the price_format_with_dollar_sign resource and then colored
        // by buildPriceSpan.
        String formattedPriceString = formatTotalPrice(item);
        CharSequence shippingToMoneyStr = TextUtils.concat(itemView.getContext().getString(R.string.shoppingcart_shipping_to_chip_in), buildPriceSpan(formattedPriceString).build());
        shippingMoneyView.setText(shippingToMoneyStr);

        String formattedShippingTypeString = getShippingTypeText(item);
        // Reads as the shoppingcart_shipping_enjoy string, then the colored shipping-type name,
        // then shoppingcart_shipping_free. When the type is unknown, the middle part is empty.
        CharSequence shippingTypeStr = TextUtils.concat(itemView.getContext().getString(R.string.shoppingcart_shipping_enjoy), buildPriceSpan(formattedShippingTypeString).build(), itemView.getContext().getString(R.string.shoppingcart_shipping_free));
        freeShippingView.setText(shippingTypeStr);
        // A new listener is set on each bind and replaces the previous one, so a recycled row
        // always reports to this holder's listener.
        shippingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShippingAreaClick();
            }
        });
    }

    /**
     * Wraps plain text in one foreground color span; it is used for both the amount and the
     * shipping-type name.
     */
    private SpannableText buildPriceSpan(String formattedString) {

        PlainTextSpan plainTextSpan = new PlainTextSpan(formattedString);
        ForegroundColorSpanWrapper spanWrapper = new ForegroundColorSpanWrapper(plainTextSpan, Color.parseColor("#ff5353"));
        return new SpannableText(spanWrapper);
    }

    /**
     * Checks the profile type string against the names of eight ShippingType constants and returns
     * the matching display name. A null or unmatched string gives the empty string.
     */
    private String getShippingTypeText(DeliveryItem item) {
        String type = item.getShippingProfileType();

        String shippingTypeStr = "";
        if (ShippingType.Family.name().equals(type)) {
            shippingTypeStr = ShippingType.Family.getDisplayName();
        } else if (ShippingType.SevenEleven.name().equals(type)) {
            shippingTypeStr = ShippingType.SevenEleven.getDisplayName();
        } else if (ShippingType.Home.name().equals(type)) {
            shippingTypeStr = ShippingType.Home.getDisplayName();
        } else if (ShippingType.LocationPickup.name().equals(type)) {
            shippingTypeStr = ShippingType.LocationPickup.getDisplayName();
        } else if (ShippingType.FamilyPickup.name().equals(type)) {
            shippingTypeStr = ShippingType.FamilyPickup.getDisplayName();
        } else if (ShippingType.SevenElevenPickup.name().equals(type)) {
            shippingTypeStr = ShippingType.SevenElevenPickup.getDisplayName();
        } else if (ShippingType.CashOnDelivery.name().equals(type)) {
            shippingTypeStr = ShippingType.CashOnDelivery.getDisplayName();
        } else if (ShippingType.Oversea.name().equals(type)) {
            shippingTypeStr = ShippingType.Oversea.getDisplayName();
        }

        return shippingTypeStr;
    }

    /**
     * The resource string is used as the format pattern, with the item's amount as its only
     * argument.
     */
    private String formatTotalPrice(DeliveryItem item) {
        String dollarSign = itemView.getContext().getString(AppResources.AppStringRes.price_format_with_dollar_sign);
        return String.format(dollarSign, item.getAmount());
    }
}
