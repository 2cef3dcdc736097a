/*
 * The constructor itself shows a non-cancellable progress dialog, so back presses and outside taps
 * don't close it; only dismiss does, and repeat calls to it are ignored.
 */
package com.torlanix.module.base.loading;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog of a screen: shown when the helper is made, until dismiss.
 */
public class LoadingDialogHelper {
    private final ProgressDialog dialog;

    public LoadingDialogHelper(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
