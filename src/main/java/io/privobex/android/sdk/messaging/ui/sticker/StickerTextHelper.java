/*
 * Public entry point that hides the package's formatter. from builds one formatter from a Context,
 * and setStickerText hands each message and TextView straight to it.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.ui.R;

/**
 * Shows a message's text, with a sticker message drawn as its sticker image.
 */
public class StickerTextHelper {
    private final StickerTextFormatter formatter;

    private StickerTextHelper(StickerTextFormatter formatter) {
        this.formatter = formatter;
    }

    public static StickerTextHelper from(Context context) {
        Resources res = context.getResources();
        // One dimension serves as both width and height, so stickers load as squares of
        // sticker_message_size pixels.
        int size = res.getDimensionPixelSize(R.dimen.sticker_message_size);
        return new StickerTextHelper(StickerTextFormatter.create(
                DefaultStickerLoader.getInstance(context, size, size, 0)));
    }

    public void setStickerText(Message message, TextView textView) {
        formatter.setStickerText(message, textView);
    }
}
