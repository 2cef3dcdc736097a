/*
 * Builds a support-library AlertDialog that lists the sale page's SKUs by their property names.
 * Tapping one posts a BasketSkuEvent on the default EventBus, and the dialog makes no server call
 * itself.
 */
package com.torlanix.product.sku;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.torlanix.R;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.event.BasketSkuEvent;
import com.torlanix.ui.AddShoppingCartButton;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Lets the user pick one SKU of a sale page; the pick (one piece) is posted as a BasketSkuEvent.
 */
public class SkuDialog {

    public static AlertDialog create(Activity activity, SalePageWrapper salePage,
                                     AddShoppingCartButton.TrackingInfo trackingInfo,
                                     DialogInterface.OnDismissListener onDismissListener) {
        // An empty list gives a dialog with no items, only the title and the cancel button.
        final List<SalePageV2Info.SKUPropertySet> skus = salePage.getSKUPropertySetList();
        String[] names = new String[skus.size()];
        // names[i] comes from skus.get(i), so the tapped position which indexes straight back into
        // skus in the click handler.
        for (int i = 0; i < names.length; i++) {
            names[i] = skus.get(i).PropertyNameSet;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(salePage.getTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SalePageV2Info.SKUPropertySet sku = skus.get(which);
                        // Quantity is fixed at 1; what happens to the SKU id and name is left to
                        // whoever subscribes to BasketSkuEvent.
                        EventBus.getDefault().post(new BasketSkuEvent(sku.SaleProductSKUId, 1, sku.PropertyNameSet));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // It is set on the built dialog, so it fires however the dialog closes: an item tap, the
        // cancel button or back.
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }
}
