/*
 * A leaf node wrapping the one category given at construction.
 */
package com.torlanix.categorytree.v2.model;

import com.torlanix.data.model.category.Category;

/**
 * A leaf node holding one category.
 */
public class CategoryNodeItem implements CategoryNode {
    private final Category category;

    public CategoryNodeItem(Category category) {
        this.category = category;
    }

    @Override
    public Category getCategory() {
        return category;
    }

    @Override
    public Category getData() {
        return category;
    }
}
