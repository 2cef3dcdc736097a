/*
 * Shows the header of a free-gift promotion detail page. The layout is inflated once at
 * construction, and bindDetail later fills it from a PromotionDetail: the title, a
 * time-range-plus-description text, a rule line chosen by whether the promotion has target sale
 * pages, and a grid of the free gifts backed by a FreeGiftAdapter. A tap on a grid cell is turned
 * into that gift's SalePageId and passed to the listener registered with
 * setOnPromoteItemClickListener. The listener is read when the tap happens, so it may be
 * registered before or after bindDetail.
 */
package com.torlanix.module.promotion.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.promotion.PromotionResources;
import com.torlanix.module.promotion.ui.v1.FreeGiftAdapter;
import com.torlanix.module.promotion.ui.v1.PromotionListeners;

public class PromotionDetailFreeGiftHeader extends RelativeLayout {

    /**
     * Package-private and possibly null; while it is null, grid taps are ignored.
     */
    PromotionListeners.PromotionItemClickListener promoteItemClickListener;

    public PromotionDetailFreeGiftHeader(Context context) {
        super(context);
        this.init();
    }

    public PromotionDetailFreeGiftHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public PromotionDetailFreeGiftHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Root view
     */
    private View rootView;

    private void init() {
        LayoutInflater layout = LayoutInflater.from(getContext());
        // With attachToRoot set to true, inflate returns this container itself, so rootView and
        // this are the same view and lookups through either find the same children.
        rootView = layout.inflate(PromotionResources.layout.promotion_detail_freegift_header, this, true);
        this.setBackgroundColor(0xffffffff);
        // Elevation is given in pixels and makes the header cast a shadow over the content below
        // it.
        ViewCompat.setElevation(this, 6);
    }

    private View getView() {
        return rootView;
    }

    /**
     * Expects detail and detail.PromotionDetail to be non-null. Each call overwrites the texts and
     * installs a new adapter and click listener, so rebinding does not stack handlers.
     */
    public void bindDetail(final PromotionDetail detail) {
        final Promotion promotion = detail.PromotionDetail;

        TextView title = (TextView) getView().findViewById(PromotionResources.id.promotion_detail_freegift_header_title);
        title.setText(promotion.Title);
        title.setTextColor(ThemeColors.getPrimaryColor());

        TextView details = (TextView) getView().findViewById(AppResources.id.promotion_detail_freegift_header_detail);
        // The time range is added only when both StartTime and EndTime are set; otherwise time
        // stays empty and the text starts with a bare newline before Detail.
        String time = "";
        if (promotion.StartTime != null && promotion.EndTime != null) {
            time = this.getContext().getString(PromotionResources.string.strings_promote_time_between, DateTimeFormatter.format(promotion.StartTime.getTime(), promotion.StartTime.getTimezone()), DateTimeFormatter.format(promotion.EndTime.getTime(), promotion.EndTime.getTimezone()));
        }
        details.setText(new StringBuilder(time).append("\n").append(promotion.Detail).toString());

        // TargetSalePageList must be non-null here. A non-empty list picks the targeted-rule
        // wording, and an empty list picks the general rule wording.
        if (!detail.TargetSalePageList.isEmpty()) {
            TextView rules = (TextView) getView().findViewById(PromotionResources.id.promotion_detail_freegift_header_rules);
            rules.setText(TorlaNixApp.getAppResources().getString(PromotionResources.string.promotion_header_freegift_rule_target));
        } else {
            TextView rules = (TextView) getView().findViewById(PromotionResources.id.promotion_detail_freegift_header_rules);
            rules.setText(TorlaNixApp.getAppResources().getString(PromotionResources.string.promotion_header_freegift_rule));
        }

        GridView gridView = (GridView) findViewById(PromotionResources.id.promotion_detail_freegift_header_grid);
        FreeGiftAdapter adapter = new FreeGiftAdapter(
                this.getContext(),
                detail.PromotionDetail.FreeGifts);
        gridView.setAdapter(adapter);
        // The tapped position indexes straight into the captured FreeGifts list, which is the same
        // list given to the adapter, so cell 2 reports FreeGifts.get(2).SalePageId.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PromotionDetailFreeGiftHeader.this.promoteItemClickListener != null) {
                    PromotionDetailFreeGiftHeader.this.promoteItemClickListener.onItemClick(detail.PromotionDetail.FreeGifts.get(position).SalePageId);
                }
            }
        });
    }

    public void setOnPromoteItemClickListener(PromotionListeners.PromotionItemClickListener listener) {
        this.promoteItemClickListener = listener;
    }

}
