/*
 * Shows a main price in one text view and, when it differs from a second price, shows the second
 * price in another view, hiding that view otherwise.
 */
package com.torlanix.module.base.display;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import module.base.res.values.R;

public class PriceViewBinder {

    private final TextView priceView;
    private final TextView secondaryPriceView;
    /**
     * Visibility used to hide the secondary view; INVISIBLE keeps its layout space, unlike GONE.
     */
    private int hiddenVisibility = View.INVISIBLE;

    public PriceViewBinder(TextView priceView, TextView secondaryPriceView) {
        this.priceView = priceView;
        this.secondaryPriceView = secondaryPriceView;
    }

    public void bindPrices(double mainPrice, double secondaryPrice) {
        // Both views are required; if either is null the call does nothing.
        if (priceView != null && secondaryPriceView != null) {
            final Context context = priceView.getContext();
            // Exact double comparison: 10.0 and 10.0 hide the secondary view, while 9.99 and 10.0
            // show both prices.
            if (mainPrice != secondaryPrice) {
                priceView.setText(String.format(context.getString(R.string.price_format_with_dollar_sign), mainPrice));
                secondaryPriceView.setText(String.format(context.getString(R.string.price_format_with_dollar_sign), secondaryPrice));
                secondaryPriceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setText(String.format(context.getString(R.string.price_format_with_dollar_sign), mainPrice));
                secondaryPriceView.setVisibility(hiddenVisibility);
            }
        }
    }
}
