/*
 * Shows a list of tags as the text of one TextView.
 */
package com.torlanix.product.firstscreen.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A sale page's tags (hidden, purchase extra...), in one line; gone when there are none.
 */
public class ProductTagView extends TextView {
    public ProductTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        // Tags are separated by two spaces, so ["A","B"] shows as "A  B"; a null list fails here
        // before the visibility is set.
        setText(TextUtils.join("  ", tags));
        setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
