/*
 * Package-private contract: load the image at stickerUrl and report through the given callback.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

interface StickerLoader {
    void load(String stickerUrl, StickerLoadCallback callback);
}
