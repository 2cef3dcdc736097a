/*
 * Builds category screens as WebPageFragments pointed at the shop's category URLs.
 */
package com.torlanix.category;

import android.net.Uri;
import android.support.v4.app.Fragment;

import com.torlanix.data.type.ShopCategory;
import com.torlanix.module.base.PageType;
import com.torlanix.web.WebPageFragment;

/**
 * Sale-page category screens.
 */
public class CategoryFilterFactory {

    /**
     * The category web page, with the category scope and filter as parameters (null ones are left
     * out).
     */
    public static Fragment newInstance(int categoryId, PageType pageType, ShopCategory shopCategory, CategoryFilter filter) {
        // Only PageType.Mall gets the mall path. Every other page type, null included, gets the
        // official path.
        String path = pageType == PageType.Mall ? "/mallsalepagecategory/" : "/v2/official/salepagecategory/";
        Uri.Builder url = Uri.parse(WebPageFragment.shopUrl(path + categoryId)).buildUpon();
        // For example, category 12, Mall, no shop category and filter n give the mall path for 12
        // with one parameter, filter=n.
        if (shopCategory != null) {
            url.appendQueryParameter("shopcategory", shopCategory.name());
        }
        if (filter != null) {
            url.appendQueryParameter("filter", filter.name());
        }
        return WebPageFragment.newInstance(url.build().toString());
    }
}
