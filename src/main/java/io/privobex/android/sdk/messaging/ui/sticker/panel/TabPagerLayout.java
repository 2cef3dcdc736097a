/*
 * Builds a TabLayout and a ViewPager in code and links them both ways, so tapping a tab moves the
 * pager and swiping moves the tab. Each add call appends a page and a tab together, which keeps
 * tab positions and page positions in step. The pager's adapter reads the pages list that those
 * calls grow. Subclasses supply the pager's id.
 */
package io.privobex.android.sdk.messaging.ui.sticker.panel;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A tab strip above a pager of prebuilt page views; tab i shows page i.
 */
abstract class TabPagerLayout extends RelativeLayout {

    private final TabLayout tabLayout;
    private final ViewPager viewPager;
    private final ArrayList<View> pages = new ArrayList<>();
    /**
     * pages is handed to the adapter here, and addCustomTab notifies the adapter after each
     * append.
     */
    private final ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages);

    public TabPagerLayout(Context context) {
        this(context, null);
    }

    public TabPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        // A generated id lets the pager be placed below the tab strip by a layout rule.
        tabLayout.setId(View.generateViewId());
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(context);
        // Android saves a view's state only when it has an id, so the subclass must return a fixed
        // id here.
        viewPager.setId(getViewPagerId());
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.addRule(BELOW, tabLayout.getId());
        addView(viewPager, pagerParams);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    protected abstract int getViewPagerId();

    /**
     * Adds a tab made from tabLayoutId, whose android:id/icon shows placeholderId until the tab
     * gets its icon.
     */
    void addTab(@DrawableRes int placeholderId, @LayoutRes int tabLayoutId, View page) {
        // Inflated with the tab strip as parent only for layout params and left unattached,
        // because the tab attaches it as its custom view.
        View tabView = LayoutInflater.from(getContext()).inflate(tabLayoutId, tabLayout, false);
        ImageView icon = tabView.findViewById(android.R.id.icon);
        // A tab layout without android:id/icon still works, and the placeholder is simply skipped.
        if (icon != null) {
            icon.setImageResource(placeholderId);
        }
        addCustomTab(tabView, page);
    }

    void addCustomTab(View tabView, View page) {
        // The page is appended and the adapter notified before the tab exists, so tab i always has
        // page i ready.
        pages.add(page);
        adapter.notifyDataSetChanged();
        // false means adding a tab never selects it, so even the first tab starts unselected until
        // selectTab or a page change.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), false);
    }

    TabLayout getTabLayout() {
        return tabLayout;
    }

    ViewPager getViewPager() {
        return viewPager;
    }

    void selectTab(int position) {
        // An out-of-range position makes getTabAt return null, and the call does nothing.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}
