/*
 * RecyclerView that keeps a running vertical scroll offset by summing scroll deltas and reports
 * the total to registered listeners after each scroll event.
 */
package com.torlanix.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ProductRecyclerView extends RecyclerView{

    /**
     * Sum of every dy since creation or the last setComputedScrollY; scrolls of 30, 45 and -20 px
     * give 55. It is not read from the layout, so the setter is the only way to correct it.
     */
    private int computedScrollY = 0;

    /**
     * Only stored for callers; this class itself does not use it.
     */
    private int viewPagerCacheHeight = 0;

    private List<ScrollListener> scrollListeners;

    public ProductRecyclerView(Context context) {
        super(context);
        initscrollListener();
    }

    public ProductRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initscrollListener();
    }

    public ProductRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initscrollListener();
    }

    private void initscrollListener() {
        this.scrollListeners = new ArrayList<>();
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                computedScrollY += dy;

                // Listeners are called in registration order with the updated total; there is no
                // way to remove one.
                for (ScrollListener listener : scrollListeners) {
                    listener.onScrollChanged(recyclerView, computedScrollY);
                }
            }
        });
    }

    public void addScrollListener(ScrollListener scrollListener) {
        this.scrollListeners.add(scrollListener);
    }

    public int getComputedScrollY() {
        return this.computedScrollY;
    }

    public void setComputedScrollY(int y) {
        this.computedScrollY = y;
    }

    public void setViewPagerCacheHeight(int height) {
        this.viewPagerCacheHeight = height;
    }

    public int getViewPagerCacheHeight() {
        return this.viewPagerCacheHeight;
    }

    public interface ScrollListener {
        void onScrollChanged(RecyclerView recyclerView, int scrollY);
    }
}
