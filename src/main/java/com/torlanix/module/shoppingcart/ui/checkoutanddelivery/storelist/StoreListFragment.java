/*
 * Shows a paged list of pickup stores. onCreateView wires a RecyclerView to a StoreListAdapter and
 * adds a load-more scroll listener with this fragment as its callback. onResume loads the first
 * page of 50 only while the adapter is empty and replaces its contents. onLoadMore asks for the
 * next 50, starting at the current item count, and appends them. Both requests go into one
 * SubscriptionHolder that onStop clears, and a response is applied only when its return code is
 * API0001 and its location list is present.
 */
package com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.shoppingcart.v4.LocationList;
import com.torlanix.data.model.shoppingcart.v4.LocationListForPickup;
import com.torlanix.module.base.menu.ActionMenu;
import com.torlanix.module.base.menu.ActionMenuBuilder;
import com.torlanix.module.base.retrofit.ApiSubscriber;
import com.torlanix.module.base.retrofit.SubscriptionHolder;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.ui.ScrollListenerWrapper;
import com.torlanix.module.base.views.LoadMoreScrollListener;
import com.torlanix.module.shoppingcart.R;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.model.Model;
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.storelist.model.StoreItem;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;

public class StoreListFragment extends BaseFragment implements LoadMoreScrollListener.LoadMoreCallback {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private StoreListAdapter adapter;
    /**
     * Holds the in-flight API requests so that onStop can drop them together.
     */
    private SubscriptionHolder apiDisposable = new SubscriptionHolder();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.shoppingcart_storelist, null);

        progressBar = (ProgressBar) result.findViewById(R.id.shoppingcart_storelist_progressbar);
        recyclerView = (RecyclerView) result.findViewById(R.id.shoppingcart_storelist_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StoreListAdapter();
        recyclerView.setAdapter(adapter);

        // Passing this fragment as the callback is what routes paging requests into onLoadMore.
        recyclerView.addOnScrollListener(new ScrollListenerWrapper(new LoadMoreScrollListener(this, null)));

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when nothing is shown yet, so returning to the screen with stores already
        // loaded keeps them and makes no request.
        if (adapter.getItemCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            // Requests the first page: offset 0, page size 50, with the fixed first argument 7107.
            apiDisposable.add(TorlaNixApiClient.getLocationListForPickup(7107, 0, 50)
                    .subscribeWith(new ApiSubscriber<LocationListForPickup>() {
                        @Override
                        public void onNext(LocationListForPickup result) {
                            handleLocationList(result);
                        }

                        public void handleLocationList(LocationListForPickup result) {
                            if (progressBar != null) {
                                // The spinner is hidden as soon as any response arrives, even one
                                // with another return code that adds no stores.
                                progressBar.setVisibility(View.GONE);
                                ArrayList<Model> items = new ArrayList<>();
                                // Stores are shown only when the return code equals the name of
                                // API0001 and both the data and its list are present; in every
                                // other case the adapter is left unchanged.
                                if (ApiCode.API0001.name().equals(result.getReturnCode()) &&
                                        result.getLocationListForPickUpData() != null &&
                                        result.getLocationListForPickUpData().getLocationLists() != null) {
                                    for (LocationList store : result.getLocationListForPickUpData().getLocationLists()) {
                                        items.add(new StoreItem(store));
                                    }
                                    // setItems replaces any earlier content, so this first page
                                    // becomes the whole list.
                                    adapter.setItems(items);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with onResume: if the first page had not arrived before the stop, the adapter
        // is still empty and onResume asks for it again.
        apiDisposable.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(R.string.shoppingcart_store_list);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both visibility flags of the inherited action menu are set to false on this screen.
        actionMenu.setItemsVisible(false, false);
    }

    @Override
    public ActionMenu onCreateActionMenu(Menu menu) {
        return new ActionMenuBuilder(menu);
    }

    /**
     * The offset is the adapter's current count. For example, after one full first page it is 50,
     * so this call asks for stores from position 50 with a page size of 50.
     */
    @Override
    public void onLoadMore() {
        // Request the next page, starting after the stores already shown.
        apiDisposable.add(TorlaNixApiClient.getLocationListForPickup(7107, adapter.getItemCount(), 50)
                .subscribeWith(new ApiSubscriber<LocationListForPickup>() {
                    @Override
                    public void onNext(LocationListForPickup result) {
                        handleLocationList(result);
                    }

                    public void handleLocationList(LocationListForPickup result) {
                        // Unlike the first-page handler, this one leaves the spinner alone;
                        // progressBar is only checked for null before the list is updated.
                        if (progressBar != null) {
                            ArrayList<Model> items = new ArrayList<>();
                            // A failed or empty page leaves the list as it is, so the next
                            // load-more call asks for the same offset again.
                            if (ApiCode.API0001.name().equals(result.getReturnCode()) &&
                                    result.getLocationListForPickUpData() != null &&
                                    result.getLocationListForPickUpData().getLocationLists() != null) {
                                for (LocationList store : result.getLocationListForPickUpData().getLocationLists()) {
                                    items.add(new StoreItem(store));
                                }
                                // addItems appends after the stores already listed, which matches
                                // the offset used for this request.
                                adapter.addItems(items);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
    }
}
