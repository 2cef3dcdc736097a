/*
 * A promotion list item that carries one category node and reports view type 6, a number no other
 * item class here uses.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.categorytree.v2.model.CategoryNode;

public class CategoryItem implements PromotionItem<CategoryItem> {

    private CategoryNode category;

    public CategoryItem(CategoryNode category) {
        this.category = category;
    }

    public CategoryNode getCategory() {
        return category;
    }

    @Override
    public int getViewType() {
        return 6;
    }
}
