/*
 * Robolectric tests that drive the promotion page as a user would. open builds the activity from
 * an intent another screen started, and helpers walk the view tree to find lists, rows, visible
 * texts and clickable labels. Assertions therefore read only what is on screen or what the test
 * server recorded. The tests follow the page from its entry points through category filtering, the
 * basket and its trip to the cart, and the ways the page closes. A separate test checks the rules
 * text built for each promotion type.
 */
package com.torlanix.module.promotion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.RoutingTest;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigator.argument.provider.PromotionPageArgument;
import com.torlanix.module.promotion.ui.list.PromotionListActivity;
import com.torlanix.module.promotion.ui.v2.PromotionActivity;
import com.torlanix.module.promotion.ui.v2.PromotionDescription;
import com.torlanix.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromotionPageTest extends ShopTestSupport {
    /** Opens the promotion page with the intent the app's navigator sends. */
    static PromotionActivity open(Intent intent) throws Exception {
        // The target is replaced with the promotion activity, so any intent keeps its data and
        // extras but opens this page.
        intent.setClass(RuntimeEnvironment.getApplication(), PromotionActivity.class);
        com.torlanix.stub.StartScreen.startHost();
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        // Runs posted main-thread work, so callbacks queued during setup have finished before the
        // test reads the page.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens a promotion as the app's Navigator does. */
    static PromotionActivity openPromotion(int promotionId) throws Exception {
        // The home activity only serves as the context for Navigator; the intent it would start is
        // taken from its shadow and opened directly.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openPromotion(home, promotionId, false);
        return open(shadowOf(home).getNextStartedActivity());
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(PromotionResources.id.promote_detail_recyclerview);
    }

    /** The page's list once its three sale page cells are in, laid out. */
    static RecyclerView loadedList(Activity activity) {
        RecyclerView list = list(activity);
        // countCells counts the adapter items of view type 2. The wait ends once the adapter
        // exists and three such items are in.
        waitFor(() -> list.getAdapter() != null && countCells(list) == 3);
        // Measuring and laying out at 1080 x 5000 makes the list create its rows as child views
        // for texts and row to read.
        list.measure(1080, 5000);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The visible texts under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with all its children, and an empty
        // TextView adds nothing. Texts come depth first, parent before children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    static int countCells(RecyclerView list) {
        int cells = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            cells += list.getAdapter().getItemViewType(i) == 2 ? 1 : 0;
        }
        return cells;
    }

    static View row(RecyclerView list, String text) {
        // Lays the list out again first, since only bound child rows can be searched. The first
        // row whose texts contain the text wins; otherwise the AssertionError lists everything
        // shown.
        list.measure(1080, 5000);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static ListView findList(View view) {
        // Depth-first search, such as through a dialog's decor view; returns null when no ListView
        // is found.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(View root, String text) {
        // Descends into the first child whose visible texts contain the text and clicks the
        // TextView with exactly that text. When nothing matches, no click happens and no error is
        // raised.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            if (texts(child).contains(text)) {
                click(child, text);
                return;
            }
        }
    }

    @Test public void homeEntryOpensThePromotionWithItsRulesCategoryCountdownAndSalePages() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout entries = home.findViewById(R.id.home_entries);
        // Taps the third home entry; the intent it starts must carry the promotion module URI.
        entries.getChildAt(2).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.torlanix.scheme.module://promotion/", next.getData().toString());

        PromotionActivity page = open(next);
        RecyclerView list = loadedList(page);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Weekend promotion"));
        assertTrue(shown.contains("Buy 2, save $50/Buy 3, save $100"));
        assertTrue(shown.contains("Some items are excluded"));
        assertTrue(shown.contains("All"));
        assertTrue(shown.contains("3 items"));
        // Matches a start and end pair shaped yyyy/MM/dd HH:mm ~ yyyy/MM/dd HH:mm; the actual
        // times are not checked.
        assertTrue(shown.stream().anyMatch(t -> t.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d ~ \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d")));
        assertTrue(shown.toString(), shown.containsAll(List.of("Best seller", "Tea set", "Lemonade", "NT$300", "NT$400")));
    }

    @Test public void promotionListLinkListsTheShopsPromotionsAndATapOpensThePromotion() throws Exception {
        // The link is started the way Android would deliver it. The activity that screen starts in
        // turn is started the same way, and it must be the promotion list.
        Activity holder = RoutingTest.startAsAndroid(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tw.shopsite.example/promotionlist/")));
        Activity screen = RoutingTest.startAsAndroid(shadowOf(holder).getNextStartedActivity());
        assertTrue(screen instanceof PromotionListActivity);
        View shown = screen.findViewById(android.R.id.content);
        waitFor(() -> texts(shown).containsAll(List.of("Weekend promotion", "Save NT$50 / NT$100", "Tea cup deal", "Save NT$30")));
        // Rows sit two levels under the content view. The last row is tapped, and its promotion id
        // 504 must arrive in the started intent's argument.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) shown).getChildAt(0)).getChildAt(0);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.torlanix.scheme.module://promotion/", page.getDataString());
        assertEquals(504, new PromotionPageArgument(page.getExtras()).getPromotionId(0));
    }

    @Test public void pickingACategoryReloadsTheGridWithItsSalePages() throws Exception {
        PromotionActivity page = openPromotion(501);
        RecyclerView list = loadedList(page);
        row(list, "All").performClick();
        ListView categories = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(3, categories.getAdapter().getCount());
        // Picks the third of three categories. The reload must ask for categoryId 12 and end with
        // one cell.
        categories.performItemClick(null, 2, 2);

        waitFor(() -> countCells(list) == 1);
        // A reduce that keeps its second argument yields the last matching request, so the
        // filter's reload is checked rather than the first load.
        assertEquals("12", server.requests.stream().filter(r -> r.path.equals("/promotion/v2/salepages"))
                .reduce((first, last) -> last).get().params.get("categoryId"));
        list.measure(1080, 5000);
        list.layout(0, 0, 1080, 5000);
        assertTrue(texts(list).containsAll(List.of("Drinks", "1 items", "Lemonade")));
    }

    @Test public void addedPagesFillTheBasketWhichTheServerTotalsAndPutsIntoTheMembersCart() throws Exception {
        login();
        PromotionActivity page = openPromotion(501);
        RecyclerView list = loadedList(page);
        TextView total = page.findViewById(PromotionResources.id.basket_layout).findViewById(com.torlanix.module.promotion.R.id.basket_calculate_layout);

        click(row(list, "Best seller"), "Add");
        // The server's summary for the first added page: a total of 300 with nothing off.
        waitFor(() -> "Total $300, save $0, pay $300".equals(total.getText().toString()));
        // Clearing dialogs first means the dialog waited for next must be the SKU picker opened by
        // this Add.
        ShadowDialog.reset();
        click(row(list, "Tea set"), "Add");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        // 800 - 300 = 500 for the chosen SKU. With two items, the buy-2 rule takes 50 off, so 750
        // is paid.
        waitFor(() -> "Total $800, save $50, pay $750".equals(total.getText().toString()));
        assertEquals("Basket (2)", ((TextView) page.findViewById(com.torlanix.module.promotion.R.id.basket_switch)).getText().toString());

        page.findViewById(com.torlanix.module.promotion.R.id.basket_go_to_shopping_cart).performClick();
        waitFor(() -> page.findViewById(PromotionResources.id.basket_layout).getVisibility() == View.GONE);
        // Amy's one cart already held 2 x 10011, 1 x 10021 and the sold-out 10031 (cart.json).
        assertEquals("[{\"SalePageId\":1001,\"SaleProductSKUId\":10011,\"Qty\":3}, {\"SalePageId\":1002,\"SaleProductSKUId\":10021,\"Qty\":2}, "
                + "{\"SalePageId\":1003,\"SaleProductSKUId\":10031,\"Qty\":1}]",
                server.cart("M0001").stream().map(Object::toString).sorted().collect(java.util.stream.Collectors.toList()).toString());
        // Going to the cart starts a screen on the app's module scheme.
        assertEquals("com.torlanix.scheme.module", shadowOf(page).getNextStartedActivity().getData().getScheme());
    }

    @Test public void aSkuWithoutStockIsReportedAndThePageCloses() throws Exception {
        login();
        PromotionActivity page = openPromotion(501);
        RecyclerView list = loadedList(page);
        ShadowDialog.reset();
        click(row(list, "Tea set"), "Add");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Picks the second SKU. The basket still shows it; going to the cart reports the failed
        // line, and OK finishes the page.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        waitFor(() -> page.findViewById(PromotionResources.id.basket_layout).getVisibility() == View.VISIBLE);

        page.findViewById(com.torlanix.module.promotion.R.id.basket_go_to_shopping_cart).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1 item(s) could not be put into the cart"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test public void thePageClosesWhenThePromotionEnds() throws Exception {
        PromotionActivity page = openPromotion(502);
        RecyclerView list = list(page);
        // Promotion 502 loads two cells, then the ended dialog must appear; confirming it finishes
        // the page.
        waitFor(() -> list.getAdapter() != null && countCells(list) == 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The promotion has ended"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test public void anUnknownPromotionShowsTheServersMessageAndCloses() throws Exception {
        // Id 599 is unknown to the server, whose message is shown in the dialog.
        PromotionActivity page = openPromotion(599);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This promotion does not exist"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test public void rulesTextForEachPromotionTypeTheCodeHandles() {
        // Each case parses a PromotionV2Data and compares its description. ReachQty with
        // FixedPrice yields an empty text.
        assertEquals("Buy 2 at 8折", rules("TotalQtyV2", "DiscountRate", "{\"TotalQty\":2,\"DiscountRate\":0.8}"));
        assertEquals("Spend $1000, save $100/Spend $2000, save $300",
                rules("TotalPrice", "DiscountPrice", "{\"TotalPrice\":1000,\"DiscountPrice\":100},{\"TotalPrice\":2000,\"DiscountPrice\":300}"));
        assertEquals("Spend $500 at 85折", rules("CrmMemberTierTotalPrice", "DiscountRate", "{\"TotalPrice\":500,\"DiscountRate\":0.85}"));
        // A TotalPrice of 1 is described as any purchase rather than as a spend threshold.
        assertEquals("Any purchase at 9折", rules("TotalPriceV2", "DiscountRate", "{\"TotalPrice\":1,\"DiscountRate\":0.9}"));
        assertEquals("", rules("ReachQty", "FixedPrice", "{\"TotalQty\":2,\"DiscountPrice\":550}"));
    }

    static String rules(String type, String discountType, String conditions) {
        // Conditions are pasted into the JSON as given, so each case string must be valid JSON
        // objects separated by commas.
        PromotionV2Data data = ApiPaths.gson.fromJson("{\"TypeDef\":\"" + type + "\",\"DiscountTypeDef\":\"" + discountType
                + "\",\"ConditionList\":[" + conditions + "]}", PromotionV2Data.class);
        return PromotionDescription.buildDescription(RuntimeEnvironment.getApplication(), data).toString();
    }
}
