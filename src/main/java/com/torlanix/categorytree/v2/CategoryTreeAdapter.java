/*
 * Turns category nodes into single-choice text rows and declares the listener contract for clicks.
 */
package com.torlanix.categorytree.v2;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.torlanix.categorytree.v2.model.CategoryNode;

import java.util.List;

/**
 * The rows of a category tree: each category's name and its count.
 */
public class CategoryTreeAdapter extends ArrayAdapter<String> {

    public interface Listener {
        void onCategoryClick(CategoryNode categoryNode, int position);

        void onGroupClick(int groupPosition);
    }

    public CategoryTreeAdapter(Context context, List<CategoryNode> nodes) {
        super(context, android.R.layout.simple_list_item_single_choice);
        // Rows are built once, in list order, as text such as "Shoes (12)". Later changes to the
        // nodes are not shown.
        for (CategoryNode node : nodes) {
            add(node.getCategory().getName() + " (" + node.getCategory().getCount() + ")");
        }
    }
}
