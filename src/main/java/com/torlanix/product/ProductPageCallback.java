/*
 * Callbacks for selecting a page by index and resetting pages.
 */
package com.torlanix.product;

public interface ProductPageCallback {
    void onPageSelected(int selectedPage);

    void onPagesReset();
}
