/*
 * Keeps a label inside its width by shrinking its font. Each measure, width change or text change
 * starts again from the maximum size and steps down one pixel at a time until the measured text
 * fits between the paddings or the minimum size is reached.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

class AutoSizeTextView extends TextView {

    private float maxTextSize;
    private float minTextSize;

    public AutoSizeTextView(Context context) {
        super(context);
        initTextSize();
    }

    /**
     * A starting size below 35 px is replaced by 30, so 20 and 34 both become 30 while 40 stays
     * 40. The floor is always 5 px.
     */
    private void initTextSize() {
        maxTextSize = getTextSize();
        if (maxTextSize < 35) {
            maxTextSize = 30;
        }
        minTextSize = 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        fitTextToWidth(getText().toString(), parentWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        fitTextToWidth(text.toString(), getWidth());
    }

    // Shrinks the text size step by step until the text fits the available width.
    private void fitTextToWidth(String text, int parentWidth) {
        // Width is 0 before layout, so calls from onTextChanged do nothing until a real width
        // arrives.
        if (parentWidth > 0) {
            int width = parentWidth - getPaddingLeft() - getPaddingRight();
            float textSize = maxTextSize;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            while ((textSize > minTextSize) && (getPaint().measureText(text) > width)) {
                textSize -= 1F;
                // Example: with a maximum of 30 and text that fits at 12, the loop applies 29 down
                // to 12. If nothing fits, the loop stops at 5 and the final call after the loop
                // applies it.
                if (textSize <= minTextSize) {
                    textSize = minTextSize;
                    break;
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * The new value only takes effect at the next fit, which starts from it.
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }
}
