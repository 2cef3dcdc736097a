/*
 * Installs a Toolbar as the activity's support action bar, hiding the title and home icon,
 * enabling up navigation and centring an ImageView as the custom view with 6dp vertical margins.
 * updateAlpha takes a fraction meant to run from 0 to 1. It fades the image in, blends the
 * navigation button backgrounds and the back icon's background layer from a fixed item color
 * toward the theme navigation bar color, and applies the fraction to the toolbar background and
 * title colors. Navigation buttons are optional and can be supplied later through setNavButtons;
 * until then, updateAlpha skips them.
 */
package com.torlanix.product;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.color.ColorHelper;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.tint.ImageTintHelper;
import com.torlanix.toolbar.navi.NavigationButtons;

public class ToolbarHelper {

    private AppCompatActivity activity;
    private Toolbar toolbar;
    private ImageView imageView;
    private NavigationButtons navButtons;

    public ToolbarHelper(AppCompatActivity activity, Toolbar toolbar, ImageView imageView, View.OnClickListener navigationOnClickListener) {
        this.imageView = imageView;
        // The image starts fully transparent, which matches what updateAlpha(0) produces.
        this.imageView.setImageAlpha(0);
        this.activity = activity;
        this.toolbar = toolbar;

        // Without a toolbar, no action bar setup happens, yet the image alpha is still set;
        // updateAlpha then only fades the image and any navigation buttons.
        if (this.toolbar == null) {
            return;
        }

        activity.setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(navigationOnClickListener);

        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // Converts 6dp to pixels with the activity's display metrics, giving the same physical
        // margin on any screen density.
        int margin = DisplayUtils.dpToPx(6.0f, activity.getResources().getDisplayMetrics());
        params.setMargins(0, margin, 0, margin);
        activity.getSupportActionBar().setCustomView(this.imageView, params);
    }

    public void updateAlpha(float alpha) {
        int startColor = activity.getResources().getColor(
                AppResources.AppColorRes.bg_item_navi);
        int endColor = ThemeColors.getNavigationBarColor();

        if (navButtons != null) {
            applyButtonColors(navButtons, alpha, startColor, endColor);
        }

        // Maps the fraction to the 0 to 255 image alpha range; for example, 0.5 gives (int) 127.5,
        // which is 127.
        imageView.setImageAlpha((int) (255f * alpha));

        if (toolbar != null) {
            applyToolbarColors(toolbar, alpha, startColor, endColor);
        }
    }

    /**
     * For each button, a null ImageButton lets NavigationButtons update itself with the raw alpha.
     * Otherwise the button's background, which must be a GradientDrawable, is recolored with the
     * blended color.
     */
    private void applyButtonColors(NavigationButtons navButtons, float alpha, int startColor, int endColor) {
        ImageButton backButton = navButtons.getBackButton();
        ImageButton shoppingCartButton = navButtons.getShoppingCartButton();

        if (backButton == null) {
            navButtons.updateBackButton(alpha);
        } else {
            // mutate() gives this button its own drawable state, so setColor does not also recolor
            // other views built from the same drawable resource.
            GradientDrawable drawable = (GradientDrawable) backButton.getBackground().mutate();
            int calculateColor = ColorHelper.blendColor(alpha, startColor, endColor);
            drawable.setColor(calculateColor);
        }

        if (shoppingCartButton == null) {
            navButtons.updateShoppingCartButton(alpha);
        } else {
            GradientDrawable drawable = (GradientDrawable) shoppingCartButton.getBackground().mutate();
            int calculateColor = ColorHelper.blendColor(alpha, startColor, endColor);
            drawable.setColor(calculateColor);
        }
    }

    /**
     * The navigation icon must be a LayerDrawable holding the two layer ids used here. Its
     * background layer gets the same blended color as the buttons, while its icon layer is always
     * tinted with the theme icon color, whatever the alpha.
     */
    private void applyToolbarColors(Toolbar toolbar, float alpha, int startColor, int endColor) {
        int parentStartColor = ThemeColors.getNavigationBarColor();
        int parentEndColor = ThemeColors.getNavigationTitleColor();

        Drawable navigationIcon = toolbar.getNavigationIcon();
        GradientDrawable spaceDrawable = (GradientDrawable) ((LayerDrawable) navigationIcon).findDrawableByLayerId(AppResources.AppIdRes.bg_layer_btn_navi_back);
        int calculateStartColor = ColorHelper.blendColor(alpha, startColor, endColor);
        spaceDrawable.setColor(calculateStartColor);

        Drawable icon = ((LayerDrawable) navigationIcon).findDrawableByLayerId(AppResources.AppIdRes.drawable_btn_navi_back);
        ImageTintHelper.tintDrawable(icon, ThemeColors.getNavigationIconColor(), ThemeColors.getNavigationIconColor());

        // The toolbar fades through applyAlpha on the theme colors rather than through blending,
        // so its background and title follow the same fraction as the image.
        toolbar.setBackgroundColor(ColorHelper.applyAlpha(alpha, parentStartColor));
        toolbar.setTitleTextColor(ColorHelper.applyAlpha(alpha, parentEndColor));
    }

    /**
     * Loads into the same ImageView that the constructor placed in the action bar as its custom
     * view.
     */
    public void loadImage(ImageLoader imageLoader, String url) {
        imageLoader.load(url, imageView);
    }

    public void setNavButtons(NavigationButtons navButtons) {
        this.navButtons = navButtons;
    }
}
