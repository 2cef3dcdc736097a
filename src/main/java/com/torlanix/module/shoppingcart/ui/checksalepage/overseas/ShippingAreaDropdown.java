/*
 * A dropdown row that, when tapped, opens an AlertDialog listing shipping areas, with the current
 * area in a distinct layout. The presenter pushes the list and the selection in through
 * showShippingAreas and showSelectedArea. Both are read when the dialog opens, so they must be set
 * before the first tap. Picking an area forwards it to presenter.onAreaSelected and dismisses the
 * dialog; the close button only dismisses. A new dialog, holder and adapter are built on each tap.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.overseas;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.data.model.shoppingcart.v4.ShippingArea;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract.ShippingAreaListener;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract.ShippingAreaPresenter;
import com.torlanix.module.shoppingcart.ui.checksalepage.overseas.ShippingAreaContract.ShippingAreaView;

import java.util.List;

public class ShippingAreaDropdown implements ShippingAreaView {
    final View root;
    final TextView dropdownText;
    private final ShippingAreaPresenter presenter;

    /**
     * Null until showShippingAreas runs; opening the dialog before then leaves the adapter calling
     * size() on null.
     */
    private List<ShippingArea> areas;
    private ShippingArea selectedArea;
    /**
     * The most recently shown dialog, which both the close button and an area click dismiss.
     */
    AlertDialog dialog;

    AreaDialog dialogHolder;

    public ShippingAreaDropdown(ShippingAreaPresenter presenter, View root) {
        this.presenter = presenter;
        this.root = root;

        final Context context = this.root.getContext();

        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(context)
                        .inflate(R.layout.shoppingcart_oversea_dialog, null);
                // areas and selectedArea are read at the moment of the tap, so an open dialog is
                // not refreshed by later updates.
                dialogHolder = new AreaDialog(dialogView, areas, selectedArea, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, new ShippingAreaListener() {
                    @Override
                    public void onShippingAreaClick(ShippingArea selectedArea) {
                        // The dropdown's own text is not changed here; it changes only when
                        // showSelectedArea is called again.
                        ShippingAreaDropdown.this.presenter.onAreaSelected(selectedArea);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(dialogHolder.root);
                // show() both creates and displays the dialog; the result is kept so the listeners
                // above can dismiss it.
                dialog = dialogBuilder.show();
            }
        });

        dropdownText = (TextView) root.findViewById(R.id.oversea_dropdown_text);
    }

    @Override
    public void showShippingAreas(List<ShippingArea> areas) {
        this.areas = areas;
    }

    @Override
    public void showSelectedArea(ShippingArea selectedArea) {
        this.selectedArea = selectedArea;
        // selectedArea must be non-null, since getName is called on it directly.
        this.dropdownText.setText(this.selectedArea.getName());
    }

    static class AreaDialog {
        final View root;
        final TextView closeButton;
        final RecyclerView areaList;

        private AreaDialog(View root, List<ShippingArea> areas, ShippingArea selectedArea, View.OnClickListener buttonClickListener, ShippingAreaListener areaListener) {
            this.root = root;

            closeButton = (TextView) root.findViewById(R.id.shoppingcart_oversea_dialog_close);
            closeButton.setOnClickListener(buttonClickListener);

            areaList = (RecyclerView) root.findViewById(R.id.shoppingcart_oversea_dialog_list);
            // Tells RecyclerView that item changes never change the list's own size.
            areaList.setHasFixedSize(true);
            areaList.setLayoutManager(new LinearLayoutManager(root.getContext()));
            areaList.setAdapter(new AreaItemAdapter(root.getContext(), areas, selectedArea, areaListener));
        }
    }

    @VisibleForTesting
    static class AreaItemAdapter extends RecyclerView.Adapter {
        private final List<ShippingArea> areas;
        private final LayoutInflater inflater;
        private final ShippingArea selectedArea;
        private final ShippingAreaListener listener;

        @VisibleForTesting
        AreaItemAdapter(Context context, List<ShippingArea> areas, ShippingArea selectedArea, ShippingAreaListener listener) {
            this.areas = areas;
            this.selectedArea = selectedArea;
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType. 1 inflates the selected-item layout, and
            // anything else inflates the unselected one.
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((AreaItemHolder) holder, position);
        }

        public AreaItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView;

            switch (viewType) {
                case 1:
                    itemView = inflater.inflate(R.layout.oversea_shipping_area_list_item, parent, false);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.oversea_shipping_area_list_item_unselected, parent, false);
                    break;
            }

            return new AreaItemHolder(itemView, listener);
        }

        public void bindItemHolder(AreaItemHolder holder, int position) {
            ShippingArea area = areas.get(position);
            // Stored on the holder so its click listener reports the area of the row currently
            // bound, since holders are reused for other positions.
            holder.area = areas.get(position);
            holder.nameText.setText(area.getName());
        }

        @Override
        public int getItemCount() {
            return areas.size();
        }

        @Override
        public int getItemViewType(int position) {
            Long id = areas.get(position).getId();
            // An area with a null id never matches and is always shown unselected, and
            // selectedArea must be non-null. For example, with ids [3, 5] and selected id 5, the
            // types are [0, 1].
            return (id != null && id.equals(selectedArea.getId())) ? 1 : 0;
        }
    }

    @VisibleForTesting
    static class AreaItemHolder extends RecyclerView.ViewHolder {
        ShippingArea area;
        @VisibleForTesting TextView nameText;

        @VisibleForTesting
        AreaItemHolder(View itemView, final ShippingAreaListener listener) {
            super(itemView);
            // The item layout's root must itself be a TextView, because itemView is cast directly.
            nameText = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads area at click time, so the area reported is the last one bound to this
                    // holder.
                    listener.onShippingAreaClick(area);
                }
            });
        }
    }
}
