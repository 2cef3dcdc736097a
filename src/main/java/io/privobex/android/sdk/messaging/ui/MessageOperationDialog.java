/*
 * Shows a bottom sheet of message actions (pin, unpin, delete), forwards the tapped action to a
 * listener and then closes. Callers must call setOperationMode, setMessage and setListener before
 * the dialog is created, because onCreateDialog builds the list from operations and the click
 * handler reads listener and message. The three static arrays share one index per operation; the
 * adapter stamps each row with its id from operationIds, and the click handler dispatches on that
 * id. The sheet cannot be swiped away, and its peek height equals the screen height, so the
 * collapsed state shows all content up to that height.
 */
package io.privobex.android.sdk.messaging.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.privobex.android.sdk.messaging.Message;

public class MessageOperationDialog extends BottomSheetDialogFragment {
    /**
     * Pin and unpin reuse the same icon and differ only in title and id.
     */
    private static final int[] operationIcons = {
            R.drawable.ic_pin_message,
            R.drawable.ic_pin_message,
            R.drawable.ic_delete
    };
    private static final int[] operationTitles = {
            R.string.pin_message,
            R.string.unpin_message,
            R.string.delete_message
    };
    private static final int[] operationIds = {
            R.id.pin_message,
            R.id.unpin_message,
            R.id.delete_message
    };

    /**
     * Holds the indices chosen by setOperationMode. It is read once, when onCreateDialog builds
     * the adapter.
     */
    private int[] operations;
    private Message message;
    private MessageOperationListener listener;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Position would index the mode's subset (in mode 0, position 1 is delete), so the row
            // id is the stable key.
            int viewId = view.getId();
            if (viewId == R.id.pin_message) {
                listener.pinMessage(message);
            } else if (viewId == R.id.unpin_message) {
                listener.unpinMessage();
            } else if (viewId == R.id.delete_message) {
                listener.deleteMessage(message);
            }
            // The sheet closes after every tap, including a row whose id matches no branch.
            dismiss();
        }
    };

    /**
     * Returns the default display's height in pixels. It needs getContext(), so it only works
     * while the fragment is attached.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    // Entries are indices into the operation arrays: 0 pin, 1 unpin, 2 delete
    void setOperationMode(int mode) {
        // Mode 0 gives rows for pin and delete, mode 1 gives only delete, and mode 2 gives only
        // unpin. Any other mode throws before operations is changed.
        switch (mode) {
            case 0:
                operations = new int[]{0, 2};
                break;
            case 1:
                operations = new int[]{2};
                break;
            case 2:
                operations = new int[]{1};
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    void setMessage(Message message) {
        this.message = message;
    }

    void setListener(MessageOperationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The view is inflated without a parent and attached by setContentView, which places it
        // inside the bottom sheet container.
        View view = View.inflate(getContext(), R.layout.message_operation_dialog, null);
        dialog.setContentView(view);

        OperationAdapter adapter = new OperationAdapter(getContext(), operations);
        ListView list = MessageViewHelper.findView(view, android.R.id.list);
        list.setDivider(null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);

        // This works only after setContentView. The view's parent is the sheet whose
        // CoordinatorLayout params carry the BottomSheetBehavior.
        View parent = (View) view.getParent();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        BottomSheetBehavior behavior = (BottomSheetBehavior) layoutParams.getBehavior();
        // Not hideable, so dragging down does not dismiss the sheet through hiding.
        behavior.setHideable(false);
        behavior.setPeekHeight(getScreenHeight());
        return dialog;
    }

    /**
     * getCount comes from the operations array rather than the ArrayAdapter's own item list, which
     * stays empty. getView builds each row from the operation index alone.
     */
    private static class OperationAdapter extends ArrayAdapter {
        private LayoutInflater inflater;
        private int[] operations;

        private OperationAdapter(@NonNull Context context, int[] operations) {
            super(context, R.layout.message_operation_item);
            this.operations = operations;
        }

        @Override
        public int getCount() {
            return operations.length;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            int operation = operations[position];
            OperationViewHolder holder;
            if (convertView == null) {
                // The inflater is created once from the first parent's context and reused for
                // later rows.
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                convertView = inflater.inflate(R.layout.message_operation_item, parent, false);
                holder = new OperationViewHolder();
                holder.icon = MessageViewHelper.findView(convertView, android.R.id.icon);
                holder.title = MessageViewHelper.findView(convertView, android.R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (OperationViewHolder) convertView.getTag();
            }
            // The click listener dispatches on this id, so a reused row takes its new operation's.
            convertView.setId(operationIds[operation]);
            holder.icon.setImageResource(operationIcons[operation]);
            holder.title.setText(parent.getContext().getResources().getString(operationTitles[operation]));
            return convertView;
        }

        private static class OperationViewHolder {
            private ImageView icon;
            private TextView title;
        }
    }

    interface MessageOperationListener {
        void pinMessage(Message message);

        void unpinMessage();

        void deleteMessage(Message message);
    }
}
