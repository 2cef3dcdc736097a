/*
 * Vertical two-page container: the first child is the top page, the second is the bottom page, and
 * a ViewDragHelper lets the user drag between them. Dragging either page moves the other by the
 * same amount, so they stay stacked. On release, settlePage slides the dragged page to its resting
 * place and records the page index, which onLayout uses to place the pages and which survives
 * state restores. Interception is gated on nested scrollable views named by the ndl_topViewID and
 * ndl_bottomViewID attributes, so a page's list keeps the touches until it reaches its end.
 */
package com.torlanix.product;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsTracker;

public class ViewDragLayout extends ViewGroup {
    private ViewDragHelper dragHelper;
    /**
     * Measured height of the top page, refreshed on each layout; the bottom page's offset and the
     * settle targets are derived from it.
     */
    private int topViewHeight;
    private View topView;
    private View bottomView;
    /**
     * Nested scrollable views, looked up lazily by the attribute ids and cached once found.
     */
    private View topNestedView;
    private View bottomNestedView;
    /**
     * Stay -1 when the attributes are absent.
     */
    private int topViewId = -1;
    private int bottomViewId = -1;
    /**
     * 0 shows the top page, 1 the bottom page.
     */
    private int currentPageIndex = 0;

    private OnScreenSelectedListener onScreenSelectedListener;

    /**
     * Listener for the event that one of the page is selected
     */
    public interface OnScreenSelectedListener {

        /**
         * Called when a page is set as the current page
         *
         * @param selectedPage index of selected page
         */
        void onPageSelected(int selectedPage);
    }

    public ViewDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewDragLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr);
    }

    public ViewDragLayout(Context context) {
        // Chains through the two- and three-argument constructors, each of which also calls
        // initAttributes, so on this path it runs three times. Each run replaces dragHelper and
        // the ids, and the last run stands.
        this(context, null);
        initAttributes(context, null, 0);
    }

    public ViewDragLayout(Context context, AttributeSet attrs) {
        // initAttributes runs twice here, once inside the three-argument constructor.
        this(context, attrs, 0);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Sensitivity 1 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1F, new DragCallback());
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.styleable.ProductDragLayout, defStyle, 0);
        topViewId = a.getResourceId(AppResources.styleable.ProductDragLayout_ndl_topViewID, -1);
        bottomViewId = a.getResourceId(AppResources.styleable.ProductDragLayout_ndl_bottomViewID, -1);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set only after XML inflation, and the layout, drag and touch code use these without null
        // checks, so the layout needs two children from XML.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's specs unchanged, and this view takes the full spec sizes as
        // its own.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int devWidth = MeasureSpec.getSize(widthMeasureSpec);
        int devHeight = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = resolveSizeAndState(devWidth, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(devHeight, heightMeasureSpec, 0);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    public void showTopPage() {
        // The index is set and reported before the slide ends; the other page follows through
        // onViewPositionChanged as the helper moves this one. The listener is notified even if
        // this page was already shown.
        dragHelper.smoothSlideViewTo(topView, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        setCurrentPageIndex(0);
    }

    public void showBottomPage() {
        // Slides the bottom page to the top edge, with the same timing as showTopPage.
        dragHelper.smoothSlideViewTo(bottomView, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        setCurrentPageIndex(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On page 0, the top page fills 0 to the view height and the bottom page sits right under
        // it, from topViewHeight to twice that. On page 1, the top page sits above the view and
        // the bottom page starts at 0; for a 1000 px view the top page then spans -1000 to 0.
        int siderHeight = b - t;
        if (currentPageIndex == 0) {
            topView.layout(
                    0,
                    0,
                    r - l,
                    siderHeight);

            topViewHeight = topView.getMeasuredHeight();
            bottomView.layout(
                    0,
                    topViewHeight,
                    r - l,
                    topViewHeight * 2);
        } else if (currentPageIndex == 1) {
            topView.layout(
                    0,
                    -siderHeight,
                    r - l,
                    0);

            topViewHeight = topView.getMeasuredHeight();
            bottomView.layout(
                    0,
                    0,
                    r - l,
                    topViewHeight);
        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation by one frame and requests another until it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Thresholds are raw pixels, not dp. If the top page is released 150 px up, it slides to
     * -topViewHeight and page 1 is selected. At 80 px up, with an upward velocity of 100 or less, it returns to
     * 0 and the page stays.
     */
    private void settlePage(View releasedChild, float yvel) {
        // Pages not moved past the thresholds return to 0. A bottom page released 120 px down, or
        // moving down faster than 100, slides to topViewHeight and selects page 0.
        int finalTop = 0;
        if (releasedChild == topView) {
            if (yvel < -100 || Math.abs(releasedChild.getTop()) > 100) {
                finalTop = -topViewHeight;
                setCurrentPageIndex(1);
                // Each page change is reported to analytics with a category, action and label
                // taken from string resources.
                AnalyticsTracker.sendEvent(getContext().getString(AppResources.string.ga_category_product_page),
                    getContext().getString(AppResources.string.ga_action_product_page_page_change),
                    getContext().getString(AppResources.string.ga_label_product_page_page_change_first_to_second));
            }
        } else if (releasedChild == bottomView) {
            if (yvel > 100 || releasedChild.getTop() > 100) {
                finalTop = topViewHeight;
                setCurrentPageIndex(0);
                AnalyticsTracker.sendEvent(getContext().getString(AppResources.string.ga_category_product_page),
                    getContext().getString(AppResources.string.ga_action_product_page_page_change),
                    getContext().getString(AppResources.string.ga_label_product_page_page_change_second_to_first));
            }
        }
        // smoothSlideViewTo returns false when the page is already at its target, and then no
        // frame is requested.
        if (dragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The listener is notified on every call, including when the index does not change.
     */
    private void setCurrentPageIndex(int index) {
        this.currentPageIndex = index;
        if (onScreenSelectedListener != null) {
            onScreenSelectedListener.onPageSelected(index);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either page can be captured whenever the helper asks.
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper treat vertical moves as drags when it decides
            // whether to intercept.
            return child.getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The top page never goes below 0 and the bottom page never above 0, so neither can be
            // pulled past its resting edge away from the other.
            if (child == topView) {
                if (top > 0) {
                    top = 0;
                }
            } else if (child == bottomView) {
                if (top < 0) {
                    top = 0;
                }
            }
            return top;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            // Moves the other page by the same dy, keeping the two pages edge to edge during drags
            // and settle animations.
            if (changedView == topView) {
                bottomView.offsetTopAndBottom(dy);
            } else if (changedView == bottomView) {
                topView.offsetTopAndBottom(dy);
            }

            ViewCompat.postInvalidateOnAnimation(ViewDragLayout.this);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            settlePage(releasedChild, yvel);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept = false;
        // With the top page resting at 0 or lower, interception is disallowed while its nested
        // view can still scroll down, so the list keeps the gesture. At its bottom, interception
        // is allowed so the drag to page 1 can start. Otherwise the bottom page's nested view is
        // checked for its top instead. If no nested view is found, both checks give false and
        // interception stays disallowed.
        if (topView.getTop() >=0) {
            if (isTopNestedViewAtBottom()) {
                requestDisallowInterceptTouchEvent(false);
            } else {
                requestDisallowInterceptTouchEvent(true);
            }
        } else {
            if (isBottomNestedViewAtTop()) {
                requestDisallowInterceptTouchEvent(false);
            } else {
                requestDisallowInterceptTouchEvent(true);
            }
        }

        // While the top page is only partly off screen, as in mid-drag, this returns false without
        // asking the helper.
        if (topView.getTop() < 0 && topView.getBottom() > 0) {
            return shouldIntercept;
        }
        shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);

        return shouldIntercept;
    }

    /**
     * Register a listener with callback <code>OnScreenSelectedListener</code> to get the selected page from this
     * {@link com.torlanix.product.ViewDragLayout}
     *
     * @param listener callback listener
     */
    public void setOnScreenSelectedListener(OnScreenSelectedListener listener) {
        this.onScreenSelectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Exceptions from the helper are printed and swallowed. Returning true consumes every
            // event that reaches this view, so the helper receives the whole gesture.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Saved state of {@link com.torlanix.product.ViewDragLayout}
     */
    static class SavedState extends BaseSavedState {
        /**
         * Only the page index is kept; onLayout rebuilds the pixel positions from it.
         */
        int pageIndex;

        /**
         * Constructor called from {@link ViewDragLayout#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            pageIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(pageIndex);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.pageIndex = currentPageIndex;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState; requestLayout then places the pages for
        // the restored index.
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        currentPageIndex = myState.pageIndex;
        requestLayout();
    }

    private boolean isTopNestedViewAtBottom() {
        this.findTopNestedView();
        if (topNestedView != null) {
            // Direction 1 asks whether the view can scroll further down; false means it is at its
            // bottom.
            return !ViewCompat.canScrollVertically(topNestedView, 1);
        }
        return false;
    }

    private boolean isBottomNestedViewAtTop() {
        this.findBottomNestedView();
        if (bottomNestedView != null) {
            // Direction -1 asks whether the view can scroll further up; false means it is at its
            // top.
            return !ViewCompat.canScrollVertically(bottomNestedView, -1);
        }
        return false;
    }

    private void findTopNestedView() {
        // A lookup that finds nothing is retried on every call; a view once found is cached for
        // the life of this layout.
        if (topView != null && topNestedView == null) {
            topNestedView = topView.findViewById(topViewId);
        }
    }

    private void findBottomNestedView() {
        if (bottomView != null && bottomNestedView == null) {
            bottomNestedView = bottomView.findViewById(bottomViewId);
        }
    }

    /**
     * May already name a page whose slide is still running.
     */
    public int getCurrentPageIndex() {
        return this.currentPageIndex;
    }
}
