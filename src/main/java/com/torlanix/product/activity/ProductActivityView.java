/*
 * A FrameLayout that inflates a layout containing a RecyclerView and lists applicable activity
 * models, one row per model, separated by 1dp divider lines drawn by an inline item decoration.
 * setActivities builds a new linear layout manager and a TypedAdapter on each call and registers
 * this view as the row click listener. Row clicks go to the optional OnActivityClickListener and
 * are dropped while none is set.
 */
package com.torlanix.product.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DisplayUtils;
import com.torlanix.module.base.views.adapter.OnItemClickListener;
import com.torlanix.module.base.views.adapter.TypedAdapter;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;

import java.util.List;

public class ProductActivityView extends FrameLayout implements OnItemClickListener<ProductApplicableActivityDetailModel> {

    public interface OnActivityClickListener {
        void onActivityClick(ProductApplicableActivityDetailModel model);
    }

    private RecyclerView recyclerView;

    @Nullable
    private OnActivityClickListener listener;

    public ProductActivityView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and
        // findViewById below can reach the RecyclerView.
        LayoutInflater.from(getContext()).inflate(AppResources.AppLayoutRes.layout_product_activity, this, true);

        recyclerView = (RecyclerView) findViewById(AppResources.AppIdRes.layout_product_activity_recyclerview);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // A solid ColorDrawable that is re-bounded and redrawn once for each divider.
            private Drawable dividerDrawable = new ColorDrawable(0xfff0f0f0);
            // One dp in pixels, taken from the application's display metrics; this value is used
            // both as the reserved gap and as the line thickness.
            int dividerHeight = DisplayUtils.dpToPx(1.0f, TorlaNixApp.getAppResources().getDisplayMetrics());

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();
                final int childCount = parent.getChildCount();
                // Stops at childCount - 1, so no line is drawn below the last attached child. Each
                // line starts at the child's bottom edge plus its bottom margin and spans the
                // width inside the RecyclerView's horizontal padding.
                for (int i = 0; i < childCount - 1 ; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;
                    dividerDrawable.setBounds(left, top, right, bottom);
                    dividerDrawable.draw(c);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves dividerHeight above every row, the first included; the line drawn below
                // row i fills the top gap of row i + 1.
                outRect.set(0, dividerHeight, 0, 0);
            }
        });
    }

    public void setActivities(@NonNull List<ProductApplicableActivityDetailModel> models) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // A new adapter on every call replaces any earlier list entirely rather than appending to
        // it.
        TypedAdapter adapter = new TypedAdapter<>();
        // Passing this as the listener routes row clicks into onItemClick below.
        adapter.registerType(ProductApplicableActivityDetailModel.class, ProductActivityViewHolder.class, AppResources.AppLayoutRes.viewholer_product_activity, this);
        adapter.addItems(models);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(ProductApplicableActivityDetailModel model, int position) {
        if (listener != null) {
            listener.onActivityClick(model);
        }
    }

    /**
     * A later call replaces the earlier listener; only one is kept.
     */
    public void setOnActivityClickListener(@NonNull OnActivityClickListener listener) {
        this.listener = listener;
    }
}
