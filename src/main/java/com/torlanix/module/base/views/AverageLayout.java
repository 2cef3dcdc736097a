/*
 * Lays children out in a grid of equal-width cells, with three columns by default and a fixed 13dp
 * gap. onMeasure gives every child the same exact width and sizes this view from the row count and
 * the first child's height. onLayout then places children row by row from the top-left corner and
 * wraps after every column-th child.
 */
package com.torlanix.module.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torlanix.module.base.ui.DisplayUtils;

public class AverageLayout extends LinearLayout {

    private int spacing;
    private int column;

    public AverageLayout(Context context) {
        super(context);
        init();
    }

    public AverageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AverageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AverageLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        column = 3;
        spacing = DisplayUtils.dpToPx(13, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int top = 0;
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // A new row starts at each multiple of column. The row offset uses the height of the
            // child that starts the row, so rows are assumed to be equal in height.
            if (i != 0 && i % column == 0) {
                left = 0;
                top += spacing + height;
            }
            child.layout(left, top, left + width, top + height);
            left += width + spacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 每个子view需要实现平分
        int childCount = getChildCount();
        // 子view的宽度
        int childWidth = (getMeasuredWidth() - spacing * (column - 1)) / column;

        // Cell width is the measured width minus the (column - 1) gaps, divided by column. For
        // example, 1000 px with 39 px spacing and 3 columns gives (1000 - 78) / 3 = 307 px. Column
        // must be at least 1.
        for (int i = 0; i < childCount; i++) {
            //按宽度的规则，重新测量子view
            View child = getChildAt(i);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            measureChild(child, childWidthSpec, heightMeasureSpec);
        }

        // 逻辑处理，计算出自己的高度，不同的Layout有不同的高度处理方式
        if (childCount > 0) {
            // The row count rounds up. Seven children in 3 columns make 2 full rows plus one, so 3
            // rows and a height of 3 × child height + 2 × spacing.
            int line = childCount / column;
            if ((childCount % column) != 0) {
                line++;
            }
            int childHeight = line * getChildAt(0).getMeasuredHeight();
            if (line > 1) {
                childHeight += ((line - 1) * spacing);
            }
            // 设置自己的宽高
            setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), resolveSize(childHeight, heightMeasureSpec));
        }
    }

    /**
     * The new value takes effect only on the next measure and layout pass.
     */
    public void setColumn(int column) {
        this.column = column;
    }
}
