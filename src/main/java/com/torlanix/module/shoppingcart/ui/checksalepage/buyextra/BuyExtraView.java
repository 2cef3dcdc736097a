/*
 * Shows the plain buy-extra strip as a title above a horizontal list of sale page cards, and the
 * adapter and its cards share the component set through setBuyExtraComponent. Each horizontal
 * scroll reports the last visible position to that component, and showData swaps in a new list and
 * redraws all items.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.data.model.shoppingcart.buyextra.BuyExtraData;
import com.torlanix.module.shoppingcart.R;

public class BuyExtraView extends LinearLayout {

	private Context context;
    private TextView title;
    private RecyclerView list;
	private LinearLayoutManager layoutManager;
    private BuyExtraAdapter adapter;

    private BuyExtraComponent component;

	public BuyExtraView(Context context) {
		super(context);
		this.initView(context);
	}

	private void initView(Context context) {
		this.context = context;
        this.setOrientation(VERTICAL);

        // Layout editor previews skip inflation, which leaves title, list and adapter null.
        if (isInEditMode()) {
            return;
        }

        inflate(context, R.layout.shoppingcart_buy_extra, this);

        title = (TextView) findViewById(R.id.buy_extra_title);

        list = (RecyclerView) findViewById(R.id.buy_extra_sale_page_list);
        list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false){
            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int scrollRange = super.scrollHorizontallyBy(dx, recycler, state);
                int lastVisibleItemPosition = findLastVisibleItemPosition();
                // The component is read at scroll time, so setBuyExtraComponent must run before
                // the list can scroll.
                component.updateMaxPosition(lastVisibleItemPosition);
                return scrollRange;
            }
        };
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new BuyExtraItemDecoration(context));
        adapter = new BuyExtraAdapter();
		list.setAdapter(adapter);
    }

	public void setBuyExtraComponent(BuyExtraComponent component) {
        this.component = component;
        adapter.setComponent(this.component);
	}

	public void showData(BuyExtraData data) {
		title.setText(data.getTitle());
        // The adapter keeps this list reference, and notifyDataSetChanged rebinds every visible
        // card.
        adapter.setSalePages(data.getSalePageList());
        adapter.notifyDataSetChanged();
	}
}
