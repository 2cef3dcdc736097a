package com.torlanix.product.sku;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.ui.AddShoppingCartButton;

/**
 * The SKU choice dialog of an add-to-cart.
 */
public final class SkuDialogFactory {
    private SkuDialogFactory() {
    }

    public static Dialog create(Context context, SalePageWrapper salePage, AddShoppingCartButton.AddCartCallback callback,
                                DialogInterface.OnDismissListener onDismiss) {
        AlertDialog dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(onDismiss);
        return dialog;
    }
}
