// Stand-in for biz.laenger.android.vpbs (ViewPagerBottomSheet, not in a registry): hooks a ViewPager
// inside the sheet so the sheet follows the list of whichever page is shown.
package biz.laenger.android.vpbs;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class BottomSheetUtils {

    /**
     * The stub looks up the sheet's behaviour again on every page change and applies the new page
     * at once; the library finds the behaviour once, when set up, and posts the update.
     */
    public static void setupViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPagerBottomSheetBehavior behavior = findBehavior(viewPager);
                View page = currentPage(viewPager, position);
                if (behavior != null && page != null) {
                    behavior.setScrollingChild(page);
                }
            }
        });
    }

    private static View currentPage(ViewPager pager, int position) {
        int left = position * (pager.getWidth() + pager.getPageMargin());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                    && child.getLeft() - pager.getPaddingLeft() == left) {
                return child;
            }
        }
        return null;
    }

    private static ViewPagerBottomSheetBehavior findBehavior(View view) {
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            ViewGroup.LayoutParams params = ((View) parent).getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ViewPagerBottomSheetBehavior) {
                return (ViewPagerBottomSheetBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
            }
            parent = parent.getParent();
        }
        return null;
    }
}
