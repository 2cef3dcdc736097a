/*
 * Single-fragment activity that builds a PromotionDetailFragment from the promotion id and
 * shopping-cart flag in its intent extras. As the PromotionHost, it also lets the fragment read
 * the action bar height, color the action bar and set the up button.
 */
package com.torlanix.module.promotion.ui.v2;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;

import com.torlanix.module.base.activity.SingleFragmentActivity;
import com.torlanix.module.base.navigator.argument.provider.PromotionPageArgument;
import com.torlanix.module.base.ui.UiLevel;

/**
 * The promotion page (scheme host "promotion"): shows PromotionDetailFragment for the promotion
 * that Navigator.promotion put in the extras.
 */
public class PromotionActivity extends SingleFragmentActivity implements PromotionHost {

    @Override
    public Fragment createFragment() {
        // The promotion id and shopping-cart flag are read once here from the extras and passed on
        // as fragment arguments, so the fragment does not read the intent itself.
        PromotionPageArgument argument = new PromotionPageArgument(getIntent().getExtras());
        PromotionDetailFragment fragment = new PromotionDetailFragment();
        fragment.setArguments(PromotionDetailFragment.createArguments(argument.getPromotionId(0),
                argument.isShoppingCart(false)));
        return fragment;
    }

    @Override
    public int getActionBarHeight() {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so value.data holds the final dimension of the theme's
        // actionBarSize.
        getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true);
        // Converts the complex dimension to pixels for this screen: 56dp at density 2.0 gives 112.
        return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
    }

    @Override
    public void setActionBarColor(int color) {
        // Does nothing when the activity has no support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    @Override
    public void setUiLevel(UiLevel uiLevel) {
        ActionBar actionBar = getSupportActionBar();
        // Only LevelOne turns the up button on; other levels never turn it off.
        if (actionBar != null && uiLevel == UiLevel.LevelOne) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
