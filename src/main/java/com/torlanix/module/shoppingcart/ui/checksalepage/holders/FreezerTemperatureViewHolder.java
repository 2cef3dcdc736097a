/*
 * Binds the freezer section's header row in the check-sale list. The constructor looks up the
 * title and picture views once. Each bind sets a fixed title string and tints the picture with one
 * resource color. The HeaderItem is only handed on to the base bind; none of its data is shown.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.HeaderItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

public class FreezerTemperatureViewHolder extends CheckSaleViewHolder<HeaderItem> {
    private TextView titleView;
    private ImageView pictureView;

    public FreezerTemperatureViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.temperature_view_title);
        pictureView = (ImageView) itemView.findViewById(R.id.temperature_pic);
    }

    @Override
    public void bind(HeaderItem item) {
        super.bind(item);
        titleView.setText(R.string.shoppingcart_freezer_title);
        ImageTintHelper.tintImage(pictureView, getTitleColor(), getTitleColor());
    }

    /**
     * Read from the app resources on every call, so one bind fetches it twice, once for each tint
     * argument.
     */
    public int getTitleColor() {
        return TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_temperature_title);
    }
}
