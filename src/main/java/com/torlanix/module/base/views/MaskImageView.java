/*
 * Stacks a text overlay on an ImageView, both filling this FrameLayout, so an image can be covered
 * by a colored mask with a centered title. The overlay is configured from XML attributes. Both
 * children are exposed through getters so callers can load images or change the mask.
 */
package com.torlanix.module.base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.module.base.R;
import com.torlanix.module.base.ui.DisplayUtils;

public class MaskImageView extends FrameLayout {

    protected ImageView imageView;
    protected TextView mask;

    public MaskImageView(Context context) {
        super(context);
        initViews(null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public MaskImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // One params object serves both children, and each fills the whole frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);

        mask = new TextView(getContext());
        mask.setLayoutParams(params);
        mask.setGravity(Gravity.CENTER);

        // Without attributes, the mask stays visible with no text and default colors.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MaskImageView, 0, 0);

            final String maskTitle = a.getString(R.styleable.MaskImageView_maskTitle);
            final int maskTitleTextColor = a.getColor(R.styleable.MaskImageView_maskTitleColor, Color.WHITE);
            // The title size is read from maskTitleTextSize, with 10 passed as the fallback.
            DisplayUtils.setTextSizeFromAttr(getContext(), a, mask, R.styleable.MaskImageView_maskTitleTextSize, 10);
            final int maskColor = a.getColor(R.styleable.MaskImageView_maskColor, Color.TRANSPARENT);
            // The mask is hidden unless maskIsShow is true. White text and a transparent
            // background are the defaults.
            final boolean isShowMask = a.getBoolean(R.styleable.MaskImageView_maskIsShow, false);

            if(maskTitle != null) mask.setText(maskTitle);
            mask.setTextColor(maskTitleTextColor);
            mask.setBackgroundColor(maskColor);
            if(isShowMask) mask.setVisibility(View.VISIBLE);
            else mask.setVisibility(View.GONE);

            a.recycle();
        }

        // Adding the mask second draws it above the image.
        this.addView(imageView);
        this.addView(mask);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getMask() {
        return mask;
    }

    public void setMaskVisibility(int visibility) {
        if (mask != null) mask.setVisibility(visibility);
    }
}
