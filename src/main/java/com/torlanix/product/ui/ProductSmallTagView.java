/*
 * An AppCompatTextView that adds no behaviour, with only the two-argument constructor that layout
 * inflation calls.
 */
package com.torlanix.product.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A small tag label on the product page.
 */
public class ProductSmallTagView extends AppCompatTextView {
    public ProductSmallTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
