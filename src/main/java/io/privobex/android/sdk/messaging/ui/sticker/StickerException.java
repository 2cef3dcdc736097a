/*
 * Checked exception that carries an int code for a sticker that could not be shown.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

/**
 * A sticker that could not be shown. Codes: 1 the image failed to load, 2 no image URL.
 */
public class StickerException extends Exception {
    private final int code;

    public StickerException(int code) {
        // Sets the code only, so message and cause are null.
        this(code, null, null);
    }

    public StickerException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
