/*
 * Abstract placeholder for empty states. It inflates a layout holding an image, a title, a
 * subtitle and a button, fills them from XML attributes, and offers setters to change the texts,
 * the image and the button's click handler afterwards. Subclasses supply one color through
 * getGlobalStyleColor, which tints both the button text and its outlined rounded background.
 */
package com.torlanix.module.base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.module.base.R;
import com.torlanix.module.base.ui.DisplayUtils;

abstract public class CommonEmptyView extends RelativeLayout {

    private ImageView imageView;
    private TextView bigTitle;
    private TextView subTitle;
    private TextView button;

    public CommonEmptyView(Context context) {
        super(context);
        initViews(null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public CommonEmptyView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(attrs);
    }

    /**
     * Runs from every constructor. Subclass overrides of getGlobalStyleColor are therefore called
     * before the subclass's own fields are initialized, and must not depend on them.
     */
    private void initViews(AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's views directly here, so the
        // findViewById lookups below search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.torlanix_empty_view, this);

        setBackgroundColor(Color.parseColor("#f0f0f0"));

        imageView = (ImageView) view.findViewById(R.id.torlanix_empty_imgview);
        bigTitle = (TextView) view.findViewById(R.id.torlanix_empty_big_title);
        subTitle = (TextView) view.findViewById(R.id.torlanix_empty_small_title);
        button = (TextView) view.findViewById(R.id.torlanix_empty_btn);

        button.setTextColor(getGlobalStyleColor());

        // setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (isJellyBeanOrAbove()) {
            button.setBackground(getGradientDrawable());
        } else {
            //noinspection deprecation
            button.setBackgroundDrawable(getGradientDrawable());
        }

        // With no attributes, the layout's own defaults remain. With attributes, title and
        // subtitle are always overwritten, so an absent one clears the text, and the button is
        // hidden unless empty_btn_visibility is true.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommonEmptyView, 0, 0);

            final Drawable drawable = a.getDrawable(R.styleable.CommonEmptyView_empty_img);
            final String bigTitleText = a.getString(R.styleable.CommonEmptyView_empty_title);
            final String subTitleText = a.getString(R.styleable.CommonEmptyView_empty_subtitle);
            final String buttonText = a.getString(R.styleable.CommonEmptyView_empty_btn_text);
            final boolean buttonVisibility = a.getBoolean(R.styleable.CommonEmptyView_empty_btn_visibility, false);


            if (drawable != null) imageView.setImageDrawable(drawable);
            bigTitle.setText(bigTitleText);
            subTitle.setText(subTitleText);
            if (buttonVisibility) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
            button.setText(buttonText);

            // A TypedArray must be recycled once its values have been read.
            a.recycle();
        }
    }

    public void setOnEmptyBtnClickListener(OnClickListener onClickListener) {
        button.setOnClickListener(onClickListener);
    }

    public void setSubTitle(@StringRes int subTitleTextId) {
        subTitle.setText(subTitleTextId);
    }

    public void setTitle(@StringRes int bigTitleTextId) {
        bigTitle.setText(bigTitleTextId);
    }

    public void setEmptyImage(@DrawableRes int drawableResId) {
        imageView.setImageResource(drawableResId);
    }

    abstract public int getGlobalStyleColor();

    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Builds a transparent fill with a 1.5dp stroke in the style color. The 90 px corner radius
     * fully rounds the ends of buttons up to 180 px tall, which gives a pill shape. Each call
     * creates a new drawable and queries the color again.
     */
    private GradientDrawable getGradientDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int themeColor = getGlobalStyleColor();
        gradientDrawable.setStroke(DisplayUtils.dpToPx(1.5f, getContext().getResources().getDisplayMetrics()), themeColor);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(90);
        return gradientDrawable;
    }
}
