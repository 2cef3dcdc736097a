/*
 * Shows one title and content pair as a vertical white block, inflating its layout into itself and
 * keeping the two text views for setItem.
 */
package com.torlanix.module.coupon.ui.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.coupon.R;

public class DetailItemView extends LinearLayout {

    TextView titleView;
    TextView contentView;

    public DetailItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.detail_item, this);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        // Padding is 8dp at the top and bottom and 10dp at the left and right, converted to pixels
        // for the current screen density.
        int height = DisplayUtils.dpToPx(8.0F, getResources().getDisplayMetrics());
        int width = DisplayUtils.dpToPx(10.0F, getResources().getDisplayMetrics());
        setPadding(width, height, width, height);

        // These lookups must follow inflate, because the child views only exist once the layout
        // has been added to this view.
        titleView = (TextView) findViewById(R.id.detail_item_title);
        contentView = (TextView) findViewById(R.id.detail_item_content);
    }

    public void setItem(String title, CharSequence content) {
        titleView.setText(title);
        contentView.setText(content);
    }
}
