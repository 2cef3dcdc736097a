/*
 * Shows a header for a section of the promotion list. It inflates a layout with a title, a "more"
 * label and a must-buy tag, and keeps references to them. Its public methods set the text,
 * visibility, compound drawables and tint of these parts from outside, in any order.
 */
package com.torlanix.module.promotion.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.tint.ImageTintHelper;

/**
 * 促銷活動列表 section header
 */
public class PromotionSectionHeaderView extends RelativeLayout {

    private TextView titleView;
    private TextView moreView;
    private View mustBuyTagView;
    private View rootView;

    public PromotionSectionHeaderView(Context context) {
        super(context);
        init();
    }

    public PromotionSectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The annotation tells lint that this three-argument constructor is meant for API 11 and
     * later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PromotionSectionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.layout.shopheader_layout, this, true);
        titleView = (TextView) rootView.findViewById(AppResources.id.shopheader_title);
        moreView = (TextView) rootView.findViewById(AppResources.id.shopheader_more);
        mustBuyTagView = rootView.findViewById(AppResources.id.shopheader_mustbuy_tag);
    }

    /**
     * The int is passed to setBackgroundResource, so callers must give a drawable or colour
     * resource id, not a packed colour value.
     */
    public void setBackground(int color) {
        rootView.setBackgroundResource(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMore(String more) {
        moreView.setText(more);
    }

    public void hideMore() {
        moreView.setVisibility(View.GONE);
    }

    public void showMore() {
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * Each argument is a drawable resource id, or 0 for none. Start and end follow the layout
     * direction, so they swap sides in right-to-left locales.
     */
    public void setMoreDrawables(int start, int top, int end, int bottom) {
        moreView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public void showMustBuyTag() {
        mustBuyTagView.setVisibility(View.VISIBLE);
    }

    public void hideMustBuyTag() {
        mustBuyTagView.setVisibility(View.GONE);
    }

    /**
     * Tinting goes through ImageTintHelper and applies to the "more" label only.
     */
    public void setMoreTintColor(int color) {
        ImageTintHelper.tintText(moreView, color);
    }
}
