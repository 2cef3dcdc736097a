/*
 * Wraps a ListView backed by CategoryTreeAdapter and maps a row click back to the CategoryNode at
 * the same index. It reports that node through a Listener, which can be set at any time. Selection
 * highlighting stays off until setSelectable(true) switches the list to single choice.
 */
package com.torlanix.categorytree.v2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlanix.categorytree.v2.model.CategoryNode;

import java.util.List;

/**
 * A list of categories to pick from; a pick is reported to the listener.
 */
public class CategoryTreeView {
    private final ListView listView;
    private CategoryTreeAdapter.Listener listener;

    public CategoryTreeView(Context context, final List<CategoryNode> nodes) {
        listView = new ListView(context);
        listView.setAdapter(new CategoryTreeAdapter(context, nodes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Row index equals node index because the adapter adds one row per node in
                    // list order. A click with no listener set is ignored.
                    listener.onCategoryClick(nodes.get(position), position);
                }
            }
        });
    }

    public void setSelectable(boolean selectable) {
        listView.setChoiceMode(selectable ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    public View getView() {
        return listView;
    }

    public void setListener(CategoryTreeAdapter.Listener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // This has a visible effect only in single choice mode, so call setSelectable(true) first.
        listView.setItemChecked(position, true);
    }
}
