/*
 * Wraps a selectable category tree in an AlertDialog. setup builds the tree view and the dialog
 * around it, the setters forward to the tree, and show and dismiss forward to the dialog.
 */
package com.torlanix.module.promotion.ui.v2.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torlanix.categorytree.v2.CategoryTreeAdapter;
import com.torlanix.categorytree.v2.CategoryTreeView;
import com.torlanix.categorytree.v2.model.CategoryNode;

import java.util.List;

public class CategoryDialog {

	private CategoryTreeView categoryTreeView;
	private AlertDialog dialog;

	public CategoryDialog(Context context, List<CategoryNode> categories) {

		setup(context, categories);
	}

	/**
	 * Calling this again replaces both the tree and the dialog, so any listener or selection set
	 * earlier is lost and must be set again.
	 */
	public void setup(Context context, List<CategoryNode> categories) {

		categoryTreeView = new CategoryTreeView(context, categories);
		categoryTreeView.setSelectable(true);
		View view = categoryTreeView.getView();

		dialog = new AlertDialog.Builder(context).setView(view).create();
	}

	public void setListener(CategoryTreeAdapter.Listener listener) {
		categoryTreeView.setListener(listener);
	}

	public void setSelectedPosition(int position) {
		categoryTreeView.setSelectedPosition(position);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
