/*
 * Lets a promotion page read the action bar's pixel height, color the bar and apply a UiLevel.
 */
package com.torlanix.module.promotion.ui.v2;

import com.torlanix.module.base.ui.UiLevel;

/**
 * The activity that shows a promotion page: its action bar.
 */
public interface PromotionHost {
    int getActionBarHeight();

    void setActionBarColor(int color);

    void setUiLevel(UiLevel uiLevel);
}
