/*
 * Holds a toolbar and its back and cart buttons. The update methods fade the toolbar's own
 * navigation and overflow icons, turning an alpha from 0 to 1 into 0 to 255; for example, 0.5
 * gives 127 after truncation. The two button fields are only returned and are not faded here.
 */
package com.torlanix.toolbar.navi;

import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

/**
 * The back and cart buttons of a fading toolbar. A button without a view of its own is the
 * toolbar's icon (navigation or overflow), faded here.
 */
public class NavigationButtons {
    private final Toolbar toolbar;
    private final ImageButton backButton;
    private final ImageButton shoppingCartButton;

    public NavigationButtons(Toolbar toolbar, ImageButton backButton, ImageButton shoppingCartButton) {
        this.toolbar = toolbar;
        this.backButton = backButton;
        this.shoppingCartButton = shoppingCartButton;
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public ImageButton getShoppingCartButton() {
        return shoppingCartButton;
    }

    public void updateBackButton(float alpha) {
        // A toolbar without a navigation icon is skipped; updateShoppingCartButton does the same
        // for the overflow icon.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setAlpha((int) (255f * alpha));
        }
    }

    public void updateShoppingCartButton(float alpha) {
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setAlpha((int) (255f * alpha));
        }
    }
}
