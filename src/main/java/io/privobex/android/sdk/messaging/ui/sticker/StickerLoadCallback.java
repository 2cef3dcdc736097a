/*
 * Package-private callbacks for one sticker load: a placeholder span, the final span, or a
 * StickerException.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

import android.text.style.ImageSpan;

interface StickerLoadCallback {
    /** The placeholder span, given before the sticker loads. */
    void onGetDefaultResult(ImageSpan span);

    void onGetResult(ImageSpan span);

    void onError(StickerException exception);
}
