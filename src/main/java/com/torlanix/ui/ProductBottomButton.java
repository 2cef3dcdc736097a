/*
 * Renders a buy button whose label and enabled state come from one mode plus two flags, isShare
 * and isHiddenSalePage. setMode stores the mode and recomputes both. The flag setters call it
 * again with the current mode, so a flag change refreshes the label at once. The button is its own
 * click listener and forwards the stored mode to the OnButtonClickListener; the sale page it holds
 * is only stored for callers.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.torlanix.R;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;

/**
 * The product page's buy button. Its mode follows the sale status: buy, share to buy, not on sale
 * yet or sold out (the last two can't be pressed). A press tells the listener the mode.
 */
public class ProductBottomButton extends AppCompatButton implements View.OnClickListener {

    public enum ButtonMode {
        Normal, Share2Buy, Not_Start, Sold_Out
    }

    public interface OnButtonClickListener {
        void onButtonClick(ButtonMode mode);
    }

    private ButtonMode mode = ButtonMode.Normal;
    private SalePageWrapper salePage;
    private OnButtonClickListener listener;
    private boolean isShare;
    private boolean isHiddenSalePage;

    public ProductBottomButton(Context context, AttributeSet attrs) {
        // Registers itself as the click listener; a later setOnClickListener call from outside
        // would replace it and cut off onButtonClick.
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /** Whether the user has shared the page; sharing unlocks buying in Share2Buy mode. */
    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
        setMode(mode);
    }

    /** A hidden sale page is reached by link only and can't be shared: it is bought as usual. */
    public void setIsHiddenSalePage(boolean isHiddenSalePage) {
        this.isHiddenSalePage = isHiddenSalePage;
        setMode(mode);
    }

    public void setSalePage(SalePageWrapper salePage) {
        this.salePage = salePage;
    }

    public SalePageWrapper getSalePage() {
        return salePage;
    }

    public void setMode(ButtonMode mode) {
        this.mode = mode;
        // The share label shows only while the mode is Share2Buy and the page is neither shared
        // nor hidden: Share2Buy with isShare false shows share-to-buy, and after setIsShare(true)
        // the same mode shows buy.
        boolean shareFirst = mode == ButtonMode.Share2Buy && !isShare && !isHiddenSalePage;
        // Only Normal and Share2Buy are enabled; a disabled button gets no clicks, so a press
        // never reports Not_Start or Sold_Out.
        setEnabled(mode == ButtonMode.Normal || mode == ButtonMode.Share2Buy);
        setText(mode == ButtonMode.Not_Start ? R.string.btn_label_selling_not_start
                : mode == ButtonMode.Sold_Out ? R.string.btn_label_soldout
                : shareFirst ? R.string.btn_label_share_to_buy : R.string.btn_label_buy);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The mode is forwarded as is, so a Share2Buy press reports Share2Buy whether or not
            // the page was shared; the listener has to check that itself.
            listener.onButtonClick(mode);
        }
    }
}
