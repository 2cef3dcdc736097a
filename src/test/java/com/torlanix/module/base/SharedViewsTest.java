/*
 * Tests of shared helpers and views, each exercised directly with this class's activity as the
 * Context. They cover YouTube link parsing, price binding and wording, the shared countdown
 * ticker, the load-more scroll listener, and the custom layouts' measuring and attribute handling.
 * Lists are given a fixed 320 by 470 px size with the layout helper, so the scroll distances in
 * the tests are in known pixels.
 */
package com.torlanix.module.base;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.display.PriceViewBinder;
import com.torlanix.module.base.display.YoutubeUrlParser;
import com.torlanix.module.base.navigator.wording.EcWording;
import com.torlanix.module.base.ui.countdown.CountdownListener;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.base.views.AverageLayout;
import com.torlanix.module.base.views.CommonEmptyView;
import com.torlanix.module.base.views.LoadMoreScrollListener;
import com.torlanix.module.base.views.MaskImageView;
import com.torlanix.module.base.views.NySwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test public void youtubeLinksOfTheThreeFormsGiveTheirVideoId() {
        YoutubeUrlParser parser = new YoutubeUrlParser();
        // The watch?v= form, the /embed/ form with a trailing slash and the youtu.be short form
        // all give the same id. A non-YouTube link gives an empty string rather than null.
        assertEquals("abc123", parser.extractVideoId("https://www.youtube.com/watch?v=abc123"));
        assertEquals("abc123", parser.extractVideoId("http://www.youtube.com/embed/abc123/"));
        assertEquals("abc123", parser.extractVideoId("https://youtu.be/abc123"));
        assertEquals("", parser.extractVideoId("https://vimeo.com/abc123"));
        // The thumbnail URL is built from the extracted id.
        assertEquals("http://img.youtube.com/vi/abc123/0.jpg", parser.getThumbnailUrl("https://youtu.be/abc123"));
        assertFalse(parser.isYoutubeUrl("https://vimeo.com/abc123"));
    }

    @Test public void aSecondPriceShowsOnlyWhenItDiffers() {
        TextView price = new TextView(activity);
        TextView second = new TextView(activity);
        // 990 is shown as "NT$990" and 1280 as "NT$1,280", with a grouping separator. Because the
        // two values differ, the second view is VISIBLE.
        new PriceViewBinder(price, second).bindPrices(990, 1280);
        assertEquals("NT$990", price.getText().toString());
        assertEquals("NT$1,280", second.getText().toString());
        assertEquals(View.VISIBLE, second.getVisibility());
        new PriceViewBinder(price, second).bindPrices(990, 990);
        // Equal prices hide the second view with INVISIBLE, which keeps its space, unlike GONE.
        assertEquals(View.INVISIBLE, second.getVisibility());
        // Wordings are formatted from resources, and Category inserts its argument into the text.
        assertEquals("Buy-extra zone", EcWording.BuyExtra.format(activity));
        assertEquals("Category Shoes", EcWording.Category.format(activity, "Shoes"));
    }

    @Test public void oneTickerServesEveryObserverAndStopsWhenTheLastLeaves() throws Exception {
        CountdownManager manager = new CountdownManager();
        List<String> ticks = new ArrayList<>();
        // The locals a and b hold the listeners strongly, so the weak references given to the
        // manager stay alive for the whole test.
        CountdownListener a = now -> ticks.add("a");
        CountdownListener b = now -> ticks.add("b");
        WeakReference<CountdownListener> refA = new WeakReference<>(a);
        WeakReference<CountdownListener> refB = new WeakReference<>(b);
        manager.register(refA);
        // refA is registered twice, yet each tick calls it only once. After 1.5 s, two rounds give
        // "a, b, a, b".
        manager.register(refA);
        manager.register(refB);
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "b", "a", "b"), ticks);
        manager.unregister(refA);
        manager.unregister(refB);
        ticks.clear();
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        // The ticks list is not cleared again, so the two checks allow at most one round (two
        // entries) across both windows after both listeners leave.
        assertTrue(ticks.size() <= 2);
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper();
        assertTrue(ticks.size() <= 2);
    }

    @Test public void loadMoreAsksOncePerPageNearTheEnd() {
        List<Integer> items = new ArrayList<>();
        // There are 20 rows, each 100 px tall, in a 470 px tall list, which gives 2000 px of
        // content.
        for (int i = 0; i < 20; i++) items.add(i);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return items.size(); }
        });
        layout(list);
        int[] loads = {0};
        list.addOnScrollListener(new LoadMoreScrollListener(() -> loads[0]++));
        // Two scrolls within the first page, to 600 and then 900 px, must give exactly one load
        // call.
        list.scrollBy(0, 600);
        list.scrollBy(0, 300);
        assertEquals(1, loads[0]);
        for (int i = 20; i < 40; i++) items.add(i);
        list.getAdapter().notifyDataSetChanged();
        // After 20 more rows are added, layout runs again so the new rows are measured. Scrolls to
        // 100 and then 1800 px bring one more call, for 2 in all.
        layout(list);
        list.scrollBy(0, 100);
        list.scrollBy(0, 1700);
        assertEquals(2, loads[0]);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
    }

    @Test public void theLayoutViewsMeasureMaskAndDecide() {
        AverageLayout grid = new AverageLayout(activity);
        for (int i = 0; i < 4; i++) grid.addView(new TextView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        // With 365 px of width and 13 px gaps, three columns each get (365 - 26) / 3 = 113 px.
        // Four children make two rows, giving 50 + 13 + 50 = 113 px of height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(365, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals((365 - 2 * 13) / 3, grid.getChildAt(0).getMeasuredWidth());
        assertEquals(50 + 13 + 50, grid.getMeasuredHeight());

        // The mask text comes from the maskTitle attribute. The mask starts GONE until
        // setMaskVisibility is called.
        MaskImageView image = new MaskImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maskTitle, "Ended").build());
        assertEquals("Ended", image.getMask().getText().toString());
        assertEquals(View.GONE, image.getMask().getVisibility());
        image.setMaskVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, image.getMask().getVisibility());

        // The override fixes the global colour so the button's text colour can be checked. Given
        // only a title attribute, the button stays GONE.
        CommonEmptyView empty = new CommonEmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.empty_title, "No coupons").build()) {
            @Override public int getGlobalStyleColor() { return 0xFFC62828; }
        };
        assertEquals("No coupons", ((TextView) empty.findViewById(R.id.torlanix_empty_big_title)).getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.torlanix_empty_btn).getVisibility());
        assertEquals(0xFFC62828, ((TextView) empty.findViewById(R.id.torlanix_empty_btn)).getCurrentTextColor());

        NySwipeRefreshLayout refresh = new NySwipeRefreshLayout(activity);
        // With no scrollable child set, the layout reports that it cannot scroll up. After a child
        // is set that reports upward scroll (negative direction), the answer comes from that
        // child.
        assertFalse(refresh.canChildScrollUp());
        ScrollView child = new ScrollView(activity) {
            @Override public boolean canScrollVertically(int direction) { return direction < 0; }
        };
        refresh.setScrollableChild(child);
        assertTrue(refresh.canChildScrollUp());
    }
}
