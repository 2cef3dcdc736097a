/*
 * Shows the delivery options of one shipping group of the current cart as a radio-style list and
 * reports the choices to the shared cart store. The group index comes from the arguments set in
 * newInstance. onCreateView reads it, together with the cart from ShoppingCartStore, then calls
 * loadOptions, which sorts options by temperature, marks each row's place in its group and hands
 * the flattened list to OtherOptionAdapter. Row taps go through updateSelection, which keeps one
 * selected option per temperature group. The confirm button sends every option's flag to the
 * store, sets the cart source to Calculate and closes the activity.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shoppingcartotheroptions;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.ui.ViewUtils;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.shoppingcart.ShippingType;
import com.torlanix.shoppingcart.ShoppingCartStore;
import com.torlanix.shoppingcart.ShoppingCartStore.CartSource;
import com.torlanix.tint.ImageTintHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryOtherOptionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Index into the cart's display shipping type list. It is set from the arguments in
     * onCreateView, before loadOptions and onActivityCreated read it.
     */
    private int selectedPosition;
    private OtherOptionAdapter adapter;
    private ShoppingCartV4 cart;

    public static DeliveryOtherOptionFragment newInstance(int position) {
        DeliveryOtherOptionFragment fragment = new DeliveryOtherOptionFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateView.
        args.putInt("selected_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.otheroption_layout, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.shoppingcart_other_options_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewUtils.applyStyle(recyclerView);

        View confirmBtn = v.findViewById(R.id.shoppingcart_other_options_bottom_confirm);
        Drawable bg = ImageTintHelper.getTintedDrawable(com.torlanix.R.drawable.bg_round_corner_submit_btn,
                TorlaNixApp.getAppResources().getColor(com.torlanix.R.color.shoppingcart_use_next_step),
                TorlaNixApp.getAppResources().getColor(com.torlanix.R.color.shoppingcart_use_next_step));

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            confirmBtn.setBackground(bg);
        } else {
            confirmBtn.setBackgroundDrawable(bg);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keyed by option id as text. Header and spacer rows have no DeliveryTypeList and
                // are skipped, so the map holds one entry per option id, whether selected or not.
                HashMap<String, Boolean> deliveries = new HashMap<>();
                for (DeliveryOptionItem item : adapter.getItems()) {
                    if (item.getDeliveryTypeList() != null) {
                        deliveries.put(item.getDeliveryTypeList().getId().toString(), item.isSelected());
                    }

                }
                // Taps have already changed the selected flags on the DeliveryTypeList objects of
                // the cart fetched in onCreateView. This call also reports those flags to the
                // store, together with the group index.
                ShoppingCartStore.getInstance().updateDeliverySelection(selectedPosition, deliveries);
                ShoppingCartStore.getInstance().setSource(CartSource.Calculate);
                getActivity().finish();
            }
        });

        // The cart and the group index must both be set before loadOptions, which reads them.
        cart = ShoppingCartStore.getInstance().getShoppingCart();
        selectedPosition = getArguments().getInt("selected_position");
        loadOptions();

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looks the group up again to title the action bar with its shipping type's display name.
        // An Unknown type leaves the title as it was.
        DisplayShippingTypeList displayShippingTypeList = cart.getShoppingCartData()
                .getCheckoutType().getDisplayShippingTypeList().get(selectedPosition);
        ShippingType shippingType = ShippingType.fromString(displayShippingTypeList.getShippingProfileTypeDef());

        if (shippingType != ShippingType.Unknown) {
            this.setActionBarTitle(shippingType.getDisplayName());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        actionMenu.setItemsVisible(false, false);
    }

    /**
     * Builds the flat row list. Options are split by temperature name, and each group gets row
     * positions. In a mixed-temperature cart, each non-empty group is also wrapped with a header
     * row and a trailing spacer. Example: one normal and two freezer options give SPACE,
     * NORMAL_HEAD, normal(3), SPACE, FREEZER_HEAD, freezer(0), freezer(2), SPACE.
     */
    private void loadOptions() {
        List<DeliveryTypeList> deliveryTypeLists = cart.getShoppingCartData()
                .getCheckoutType().getDisplayShippingTypeList().get(selectedPosition).getDeliveryTypeLists();

        ArrayList<DeliveryOptionItem> items = new ArrayList<>();
        ArrayList<DeliveryOptionItem> normalList = new ArrayList();
        ArrayList<DeliveryOptionItem> refrigeratorList = new ArrayList<>();
        ArrayList<DeliveryOptionItem> freezerList = new ArrayList<>();

        // 分三種不同包材類別
        for (DeliveryTypeList r : deliveryTypeLists) {
            DeliveryOptionItem item = new DeliveryOptionItem(r);

            if (r.getIsSelected()) {
                item.setSelected(true);
            }

            // An option whose temperature name matches none of the three constants is left out of
            // the list, so confirm does not send it either. A null temperature name would throw
            // here.
            if (r.getTemperatureTypeDef().equals(TemperatureTypeDef.Normal.name())) {
                normalList.add(item);
            } else if (r.getTemperatureTypeDef().equals(TemperatureTypeDef.Freezer.name())) {
                freezerList.add(item);
            } else if (r.getTemperatureTypeDef().equals(TemperatureTypeDef.Refrigerator.name())) {
                refrigeratorList.add(item);
            }
        }

        // Positions are assigned before headers and spacers are inserted, so they count only real
        // options. The item view holder picks its background from them.
        assignPositions(normalList);
        assignPositions(freezerList);
        assignPositions(refrigeratorList);

        // 判斷是否為不同溫層
        boolean singleGroup;
        // Only an all-normal cart counts as a single group, so a cart with only freezer or only
        // refrigerator options still gets headers. The same flag tells item rows to leave out the
        // temperature label.
        if (isSingleGroup(normalList, freezerList, refrigeratorList)) {
            singleGroup = true;
        } else {
            singleGroup = false;
            // 若為混合溫層，每個溫層要自行顯示不同的 header
            if (normalList.size() > 0) {
                normalList.add(0, new DeliveryOptionItem("NORMAL_HEAD"));
                normalList.add(normalList.size(), new DeliveryOptionItem("SPACE"));
            }
            if (freezerList.size() > 0) {
                freezerList.add(0, new DeliveryOptionItem("FREEZER_HEAD"));
                freezerList.add(freezerList.size(), new DeliveryOptionItem("SPACE"));
            }
            if (refrigeratorList.size() > 0) {
                refrigeratorList.add(0, new DeliveryOptionItem("REFRIGERATOR_HEAD"));
                refrigeratorList.add(refrigeratorList.size(), new DeliveryOptionItem("SPACE"));
            }
        }

        // 將整個 Activity 的 top margin 空出來
        items.add(new DeliveryOptionItem("SPACE"));
        // Display order is normal, refrigerator, freezer, which differs from the order used for
        // grouping above.
        items.addAll(normalList);
        items.addAll(refrigeratorList);
        items.addAll(freezerList);

        adapter = new OtherOptionAdapter(items, singleGroup);
        adapter.setClickListener(new OtherOptionAdapter.OnOptionClickListener() {
            @Override
            public void onItemClick(DeliveryOptionItem item) {
                // Taps come only from item rows, since only item view holders attach the listener.
                // The row's temperature name selects the group to update.
                if (item.getTemperatureType().equals(TemperatureTypeDef.Normal.name())) {
                    updateSelection(item, TemperatureTypeDef.Normal.name());
                } else if (item.getTemperatureType().equals(TemperatureTypeDef.Freezer.name())) {
                    updateSelection(item, TemperatureTypeDef.Freezer.name());
                } else if (item.getTemperatureType().equals(TemperatureTypeDef.Refrigerator.name())) {
                    updateSelection(item, TemperatureTypeDef.Refrigerator.name());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Examples: three items get 0, 1, 2; two items get 0 and 2; one item gets 3. An empty list is
     * left unchanged.
     */
    private void assignPositions(ArrayList<DeliveryOptionItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.size() == 1) {
                list.get(i).setPosition(3);
            } else if (i == 0) {
                list.get(i).setPosition(0);
            } else if (i == list.size() - 1) {
                list.get(i).setPosition(2);
            } else {
                list.get(i).setPosition(1);
            }
        }
    }

    /**
     * True only when normal options exist and the other two groups are empty. If all three are
     * empty the result is false, which takes the mixed path but adds no headers.
     */
    private boolean isSingleGroup(ArrayList<DeliveryOptionItem> normalList,
                                  ArrayList<DeliveryOptionItem> freezerList, ArrayList<DeliveryOptionItem> refrigeratorList) {
        return normalList.size() > 0 && freezerList.size() == 0 && refrigeratorList.size() == 0;
    }

    /**
     * Gives radio behaviour within one temperature group. The option whose id equals the tapped
     * item's id becomes selected, and every other option with that temperature name is cleared.
     * Other groups keep their own selection, so a mixed cart holds one choice per temperature.
     * Header and spacer rows are skipped because their marker names never equal a temperature
     * name. The whole list is then redrawn.
     */
    private void updateSelection(DeliveryOptionItem item, String temperatureTypeDef) {
        for (DeliveryOptionItem i : adapter.getItems()) {
            if (i.getTemperatureType().equals(temperatureTypeDef)) {
                if (i.getDeliveryTypeList().getId().equals(item.getDeliveryTypeList().getId())) {
                    i.setSelected(true);
                } else {
                    i.setSelected(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        return new ActionMenuBuilder(menu);
    }
}
