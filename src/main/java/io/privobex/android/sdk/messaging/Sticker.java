/*
 * Holds one sticker set, with the stickers map kept by reference as given, not copied.
 */
package io.privobex.android.sdk.messaging;

import java.util.Map;

/**
 * A sticker set: its tab image and the image URL of each sticker key.
 */
public class Sticker {
    public String mMainImage;
    public Map<String, String> mStickers;

    public Sticker(String mainImage, Map<String, String> stickers) {
        mMainImage = mainImage;
        mStickers = stickers;
    }
}
