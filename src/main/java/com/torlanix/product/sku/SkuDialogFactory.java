/*
 * Builds the SKU picker for an add-to-cart. Items are the SKUs' property texts in list order, so
 * the tapped index "which" picks the SKU whose id is sent with quantity 1 for the current shop.
 * onDismiss runs once for each way out: after the shop's answer, after an error, on the cancel
 * button, or when the dialog is cancelled.
 */
package com.torlanix.product.sku;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torlanix.R;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.inject.component.AppComponent;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ui.AddShoppingCartButton;
import com.torlanix.util.DateTimeFormatter;

import java.util.List;

/**
 * The SKU choice dialog of an add-to-cart: the picked SKU (one piece) goes into the cart, then
 * onDismiss hears of it, after a toast of the shop's refusal or the error; a cancel is reported
 * the same way.
 */
public final class SkuDialogFactory {
    private SkuDialogFactory() {
    }

    public static Dialog create(Context context, final SalePageWrapper salePage, AddShoppingCartButton.AddCartCallback callback,
                                final DialogInterface.OnDismissListener onDismiss) {
        final List<SalePageV2Info.SKUPropertySet> skus = salePage.getSKUPropertySetList();
        String[] names = new String[skus.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = skus.get(i).PropertyNameSet;
        }
        return new AlertDialog.Builder(context)
                .setTitle(salePage.getTitle())
                .setItems(names, (dialog, which) -> TorlaNixApiClient.addToShoppingCart(AppComponent.getInstance().getShopInfo().shopId,
                        salePage.getSalePageId(), skus.get(which).SaleProductSKUId, 1)
                        .subscribe(returnCode -> {
                            // Success (API0001) shows nothing; any other code shows the shop's
                            // message. onDismiss follows either way.
                            if (!ApiCode.API0001.name().equals(returnCode.ReturnCode)) {
                                DateTimeFormatter.showToast(context, returnCode.Message);
                            }
                            onDismiss.onDismiss(dialog);
                        }, error -> {
                            // String.valueOf turns a null error message into the text "null" for
                            // the toast.
                            DateTimeFormatter.showToast(context, String.valueOf(error.getMessage()));
                            onDismiss.onDismiss(dialog);
                        }))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onDismiss.onDismiss(dialog))
                .setOnCancelListener(onDismiss::onDismiss)
                .create();
    }
}
