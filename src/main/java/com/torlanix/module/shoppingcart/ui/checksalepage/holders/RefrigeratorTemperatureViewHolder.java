/*
 * Binds the refrigerator section's header row, using the same title and picture view ids as the
 * freezer header. The constructor looks both views up once. Each bind passes the SectionHeaderItem
 * to the base bind, sets a fixed title string and tints the picture with one resource color. None
 * of the item's data is shown.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.SectionHeaderItem;
import com.torlanix.module.shoppingcart.ui.checksalepage.base.CheckSaleViewHolder;

public class RefrigeratorTemperatureViewHolder extends CheckSaleViewHolder<SectionHeaderItem> {
    private TextView titleView;
    private ImageView pictureView;

    public RefrigeratorTemperatureViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.temperature_view_title);
        pictureView = (ImageView) itemView.findViewById(R.id.temperature_pic);
    }

    @Override
    public void bind(SectionHeaderItem item) {
        super.bind(item);
        titleView.setText(R.string.shoppingcart_refrigerator_title);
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
