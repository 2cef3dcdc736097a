/*
 * Shows the threshold buy-extra strip: a title, a message about the spending threshold, and a
 * horizontal list of sale page cards fed through BuyExtraAdapter. The presenter set through
 * setBuyExtraComponent also becomes the adapter's component and receives the last visible position
 * after every horizontal scroll. showData picks the message from the threshold value and replaces
 * the whole list.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.buyextra;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtraData;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.shoppingcart.R;

public class BuyExtraThresholdView extends LinearLayout {

	private Context context;
    private TextView title;
    private TextView thresholdText;
    private TextView differenceText;
    private TextView homepageLink;
    private RecyclerView list;
	private LinearLayoutManager layoutManager;
    private BuyExtraAdapter adapter;

    private BuyExtraThresholdPresenter presenter;

	public BuyExtraThresholdView(Context context) {
		super(context);
		this.initView(context);
	}

	private void initView(Context context) {
		this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        // In a layout editor preview nothing is inflated, so every child view field stays null.
        if (isInEditMode()) {
            return;
        }
        inflate(context, R.layout.shoppingcart_buy_extra, this);

        title = (TextView) findViewById(R.id.buy_extra_title);
        thresholdText = (TextView) findViewById(R.id.buy_extra_title_threshold);
        differenceText = (TextView) findViewById(R.id.buy_extra_title_difference);
        homepageLink = (TextView) findViewById(R.id.buy_extra_title_go_homepage);

        list = (RecyclerView) findViewById(R.id.buy_extra_sale_page_list);
        list.setHasFixedSize(true);
        // Positions are reported only when scrolling happens, so cards visible at first layout do
        // not raise the presenter's maximum until the user scrolls. The presenter must be set
        // before then.
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false){
            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int scrollRange = super.scrollHorizontallyBy(dx, recycler, state);
                int lastVisibleItemPosition = findLastVisibleItemPosition();
                presenter.updateMaxPosition(lastVisibleItemPosition);
                return scrollRange;
            }
        };
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new BuyExtraItemDecoration(context));
        adapter = new BuyExtraAdapter();
		list.setAdapter(adapter);
    }

	public void setBuyExtraComponent(BuyExtraThresholdPresenter buyExtraHelper) {
        this.presenter = buyExtraHelper;
        adapter.setComponent(this.presenter);
	}

	public void showData(BuyExtraData data, double threshold) {
        // A positive threshold shows the difference text with a link to the homepage; 0 or below
        // shows the data's own threshold amount instead.
        if (threshold > 0){
            String priceStr =  this.getResources().getString(AppResources.AppStringRes.price_format_with_dollar_sign, threshold);
            String differenceExplainString =  this.getResources().getString(R.string.shoppingcart_threshold_buy_extra_difference, priceStr);

            // The formatted price is located inside the full sentence so that only that part is
            // coloured. For example, if the price text starts at index 10 and is 6 characters
            // long, the span covers 10 to 16.
            int priceIndex = differenceExplainString.indexOf(priceStr);
            int endIndex = priceIndex + priceStr.length();

            SpannableString priceSpannaleString = new SpannableString(differenceExplainString);

            priceSpannaleString.setSpan(new ForegroundColorSpan(this.getResources().getColor(AppResources.AppColorRes.font_price)), priceIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            differenceText.setText(priceSpannaleString);
            homepageLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openHomepage(getContext());
                }
            });

            this.thresholdText.setVisibility(GONE);
            this.differenceText.setVisibility(VISIBLE);
            this.homepageLink.setVisibility(VISIBLE);
        } else {
            // Uses the amount from the loaded data rather than the threshold argument, formatted
            // without the dollar-sign variant.
            String priceStr =  this.getResources().getString(AppResources.AppStringRes.price_format, data.getAmountThreshold());
            this.thresholdText.setText(this.getResources().getString(R.string.shoppingcart_threshold_buy_extra_threshold, priceStr));

            this.thresholdText.setVisibility(VISIBLE);
            this.differenceText.setVisibility(GONE);
            this.homepageLink.setVisibility(GONE);
        }

		title.setText(data.getTitle());
        // The title and list are set in both branches; the adapter keeps this list reference and
        // redraws every item.
        adapter.setSalePages(data.getSalePageList());
        adapter.notifyDataSetChanged();
	}
}
