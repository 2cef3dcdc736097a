/*
 * Package-private callback that receives a message together with its formatted text and a result
 * code.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

interface StickerTextListener<T> {
    /** result 0: the placeholder span is shown, 1: the final text. */
    void onFormatted(T message, CharSequence formattedResult, int result);
}
