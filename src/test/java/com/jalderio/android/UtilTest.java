/*
 * Robolectric tests for the JsonUtils and AppUtils helpers: how the JSON getters fall back on
 * missing keys, JSON nulls, wrong types, out-of-range indexes and null inputs, and how the view
 * helpers find the hosting Activity and a child view by id.
 */
package com.jalderio.android;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.jalderio.android.util.AppUtils;
import com.jalderio.android.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test public void jsonHelpersFallBackOnMissingNullAndWrongTypes() throws Exception {
        JSONObject json = new JSONObject("{\"n\":5,\"s\":\"a<br/>b &amp; c\",\"x\":\"null\",\"o\":{\"k\":1},\"a\":[{\"k\":2},7]}");
        assertEquals(5, JsonUtils.getJsonIntOrZero(json, "n"));
        // A string where an int is wanted yields 0, not an exception.
        assertEquals(0, JsonUtils.getJsonIntOrZero(json, "s"));
        assertEquals(-1, JsonUtils.getJsonInt(null, "n", -1));
        // The plain getter turns the HTML line-break tag into a newline and decodes the ampersand
        // entity; the HTML variant given false returns the raw text.
        assertEquals("a\nb & c", JsonUtils.getJsonString(json, "s", "d"));
        assertEquals("a<br/>b &amp; c", JsonUtils.getJsonStringWithHtml(json, "s", "d", false));
        // The literal string null counts as missing, so the default comes back.
        assertEquals("d", JsonUtils.getJsonString(json, "x", "d"));
        assertEquals("", JsonUtils.getJsonStringOrEmpty(json, "missing"));
        // A null object gives null, not the default.
        assertNull(JsonUtils.getJsonString(null, "s", "d"));
        assertEquals(1, JsonUtils.getJsonObject(json, "o").getInt("k"));
        // Object and array lookups on a wrong type or an out-of-range index return null.
        assertNull(JsonUtils.getJsonObject(json, "n"));
        JSONArray array = JsonUtils.getJsonArray(json, "a");
        assertEquals(2, JsonUtils.getJsonObjectAt(array, 0).getInt("k"));
        assertNull(JsonUtils.getJsonObjectAt(array, 5));
        assertEquals(Integer.valueOf(7), JsonUtils.<Integer>getJsonValueAt(array, 1));
        assertNull(JsonUtils.getJsonArray(json, "o"));
    }

    @Test public void viewHelpersFindTheActivityBehindWrappers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent's context is a theme wrapper around the activity, so getActivity must unwrap
        // it; a view on the application context gives null.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(activity, android.R.style.Theme_Black));
        View child = new View(activity);
        child.setId(12);
        parent.addView(child);
        assertSame(activity, AppUtils.getActivity(parent));
        assertNull(AppUtils.getActivity(new View(activity.getApplicationContext())));
        assertSame(child, AppUtils.findView(parent, 12));
        assertEquals("Tunebox:Net", AppUtils.formatTag("Net"));
        assertTrue(AppUtils.isNullOrEmpty(""));
        assertFalse(AppUtils.isNullOrEmpty("x"));
    }
}
