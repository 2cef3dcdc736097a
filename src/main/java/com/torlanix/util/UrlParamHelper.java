/*
 * Reads one query parameter of a shop URL per getter and maps it to a category, filter or sort
 * value, falling back to a fixed default where the getter has one.
 */
package com.torlanix.util;

import android.net.Uri;

import com.torlanix.category.CategoryFilter;
import com.torlanix.category.CategorySort;
import com.torlanix.data.type.ShopCategory;

/**
 * Reads the category parameters of a shop URL ("shopcategory", "filter", "sort", one-letter codes).
 */
public class UrlParamHelper {

    /** The "shopcategory" parameter, or ShopCategory.s when absent or unknown. */
    public static ShopCategory getShopCategory(String url) {
        ShopCategory category = ShopCategory.fromCode(param(url, "shopcategory"));
        return category != null ? category : ShopCategory.s;
    }

    /** The "filter" parameter, or null when absent or unknown. */
    public static CategoryFilter getCategoryFilter(String url) {
        return EnumHelper.fromName(param(url, "filter"), CategoryFilter.values());
    }

    /** The "sort" parameter, or CategorySort.c when absent or unknown. */
    public static CategorySort getCategorySort(String url) {
        CategorySort sort = EnumHelper.fromName(param(url, "sort"), CategorySort.values());
        return sort != null ? sort : CategorySort.c;
    }

    private static String param(String url, String name) {
        // A null URL gives null for every name. Uri.parse decodes the value and, if the name
        // repeats, returns the first one; an opaque URL such as one starting "mailto:" makes
        // getQueryParameter throw UnsupportedOperationException.
        return url == null ? null : Uri.parse(url).getQueryParameter(name);
    }
}
