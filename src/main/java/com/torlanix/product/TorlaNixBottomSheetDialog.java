/*
 * Dialog in its own style that, once attached, becomes full width and three quarters of the screen
 * tall, and can be cancelled by back or by a touch outside.
 */
package com.torlanix.product;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.torlanix.AppResources;
import com.torlanix.util.DateTimeFormatter;

public class TorlaNixBottomSheetDialog extends Dialog {

    private static final int DIALOG_STYLE = AppResources.style.TorlaNixBottomSheetDialogStyle;

    public TorlaNixBottomSheetDialog(Context context) {
        super(context, DIALOG_STYLE);
    }

    @Override
    public void onAttachedToWindow() {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        //Determine dialog bounds
        if (getWindow() != null && getWindow().getAttributes() != null) {
            final int ratio = 3;
            int deviceHeight = DateTimeFormatter.getScreenHeight();
            // Multiplying before dividing keeps integer precision: a 1920 px screen gives 1920*3/4
            // = 1440, whereas 3/4 alone would be 0.
            int dialogHeight = deviceHeight * ratio / 4;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = dialogHeight;
            params.x = 0;
            // The y offset is the leftover height, 480 px in that example.
            params.y = deviceHeight - dialogHeight;
            getWindow().setAttributes(params);
        }
    }
}
