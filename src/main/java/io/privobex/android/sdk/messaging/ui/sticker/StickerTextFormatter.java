/*
 * Formats a message's text for display. Plain messages go straight to the listener. For sticker
 * messages, the whole text is covered by one ImageSpan from the StickerLoader: first the default
 * span, then the loaded one. The listener is called for each span with the same builder.
 * setStickerText wraps this and sets a TextView's text on every listener call.
 */
package io.privobex.android.sdk.messaging.ui.sticker;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import io.privobex.android.sdk.messaging.Message;

class StickerTextFormatter {
    private StickerLoader loader;

    public StickerTextFormatter(StickerLoader loader) {
        this.loader = loader;
    }

    public static StickerTextFormatter create(StickerLoader loader) {
        return new StickerTextFormatter(loader);
    }

    private <T extends CharSequence> void applySticker(
            T text,
            StickerTextListener listener,
            SpannableStringBuilder builder,
            String stickerUrl) {
        // Each span covers the whole text, from 0 to length, so the image takes the place of the
        // text's characters.
        int length = text.length();

        loader.load(stickerUrl,
                new StickerLoadCallback() {
                    @Override
                    public void onGetDefaultResult(ImageSpan span) {
                        builder.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The listener gets 0 for the default pass here and 1 for the loaded pass
                        // below.
                        listener.onFormatted(text, builder, 0);
                    }

                    @Override
                    public void onGetResult(ImageSpan span) {
                        builder.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        listener.onFormatted(text, builder, 1);
                    }

                    @Override
                    public void onError(StickerException exception) {
                        // Errors are ignored; the default span stays in place
                    }
                });
    }

    public void setStickerText(Message message, TextView textView) {
        if (textView != null) {
            formatMessage(message, new StickerTextListener<CharSequence>() {
                @Override
                public void onFormatted(CharSequence message, CharSequence formattedResult, int result) {
                    // Sets the text on every call, so the view shows the default sticker first and
                    // then the loaded one.
                    textView.setText(formattedResult);
                }
            });
        }
    }

    public <T extends Message> void formatMessage(T message, StickerTextListener textListener) {
        CharSequence text = message.getText();
        // The text is copied into a plain String, so any spans already in the message text are not
        // carried into the builder.
        String messageString = text.subSequence(0, text.length()).toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(messageString);

        // With a null listener nothing is formatted and the loader is not called.
        if (textListener != null) {
            if (message.isSticker()) {
                applySticker(text, textListener, builder, message.getStickerUrl());
            } else {
                // Non-sticker text is passed as the plain string with result 1, the same code as a
                // loaded sticker.
                textListener.onFormatted(text, messageString, 1);
            }
        }
    }
}
