/*
 * Checks the promotion feature object that the application provides and the v1 promotion detail
 * header. The first test confirms that the feature names PromotionListActivity as its list screen.
 * It also confirms that building the list component after that screen has been set up throws
 * IllegalStateException. The second test parses a PromotionDetail with the app's Gson and checks
 * the header's title, its period-and-detail text and its bulleted rules.
 */
package com.torlanix.module.promotion;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.promotion.ui.list.PromotionListActivity;
import com.torlanix.module.promotion.ui.view.PromotionDetailHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionFeatureTest {

    @Test public void theAppLoadsThePromotionFeatureWhoseComponentServesTheListScreen() {
        PromotionFeature feature = PromotionFeature.getFrom(RuntimeEnvironment.getApplication());
        assertEquals(PromotionListActivity.class.getName(), feature.getListActivityName());
        // With the list screen already set up, listBuilder().build() must throw
        // IllegalStateException; fail() catches a normal return.
        Robolectric.buildActivity(PromotionListActivity.class).setup();
        try {
            feature.component.listBuilder().build();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test public void theV1HeaderShowsTitlePeriodAndHighlightedRules() {
        PromotionDetail detail = ApiPaths.gson.fromJson("{\"PromotionDetail\":{\"Title\":\"Bundle\",\"Rules\":[\"Buy 3 for $100\"],"
                + "\"StartTime\":{\"Time\":\"2026/12/01 10:00:00\",\"Timezone\":\"+08:00\"},"
                + "\"EndTime\":{\"Time\":\"2026/12/31 22:00:00\",\"Timezone\":\"+08:00\"},"
                + "\"Detail\":\"Any 3 items\",\"PromotionConditionType\":\"ReachQty\",\"PromotionConditionDiscountType\":\"FixedPrice\"}}", PromotionDetail.class);
        PromotionDetailHeader header = new PromotionDetailHeader(RuntimeEnvironment.getApplication());
        header.bindDetail(detail);
        assertEquals("Bundle", ((TextView) header.findViewById(com.torlanix.R.id.promotion_detail_freegift_header_title)).getText().toString());
        // Times appear without seconds, start and end are joined by " ~ ", and the Detail text
        // follows on a new line; with these inputs the displayed times match the given ones.
        assertEquals("2026/12/01 10:00 ~ 2026/12/31 22:00\nAny 3 items",
                ((TextView) header.findViewById(com.torlanix.R.id.promotion_detail_freegift_header_detail)).getText().toString());
        // Each rule is shown with a leading bullet and a space.
        assertTrue(PromotionPageTest.texts(header).contains("• Buy 3 for $100"));
    }
}
