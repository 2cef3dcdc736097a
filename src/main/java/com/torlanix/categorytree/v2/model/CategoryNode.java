/*
 * A tree node that exposes its category through two getters.
 */
package com.torlanix.categorytree.v2.model;

import com.torlanix.data.model.category.Category;

/**
 * A node of a category tree.
 */
public interface CategoryNode {
    Category getCategory();

    Category getData();
}
