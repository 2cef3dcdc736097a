/*
 * Null-tolerant readers for org.json objects and arrays: each returns a default or null instead of
 * throwing, and missing keys or wrong types are at most logged under a tag built by
 * AppUtils.formatTag. The string readers all go through getJsonStringWithHtml, and the OrEmpty and
 * OrZero variants only supply defaults.
 */
package com.jalderio.android.util;

import android.text.Html;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String logTag = AppUtils.formatTag(JsonUtils.class.getSimpleName());
    /**
     * Copied once when the class loads, so changing LogConfig.enabled afterwards does not affect
     * logging here.
     */
    private static boolean logEnabled = LogConfig.enabled;

    public static int getJsonInt(JSONObject json, String name, int defaultValue) {
        if (json != null) {
            try {
                // defaultValue is overwritten only on success, so a missing key or non-numeric
                // value returns the caller's default.
                defaultValue = json.getInt(name);

            } catch (JSONException exc) {
                if (logEnabled) {
                    Log.w(logTag, "getJSONInt(), can't get value by " + name);
                }
            }
        }
        return defaultValue;
    }

    public static String getJsonString(JSONObject json, String key, String defaultValue) {
        return getJsonStringWithHtml(json, key, defaultValue, true);
    }

    /**
     * @return null when json is null, otherwise the value or defaultValue.
     * */
    public static String getJsonStringWithHtml(JSONObject json, String key,
                                               String defaultValue, boolean useHtml) {
        // Precedence: a null json gives null even when a default is passed; a missing key, empty
        // value, or value equal to "null" in any case gives defaultValue; otherwise the value,
        // HTML-decoded when useHtml is set.
        String result = defaultValue;
        if (json != null) {
            try {
                String value = json.getString(key);
                if (value != null && value.length() > 0) {
                    if (useHtml) {
                        // fromHtml turns markup into plain text, and any "<br/>" still present as
                        // literal text afterwards becomes a newline.
                        value = Html.fromHtml(value).toString()
                                .replaceAll("<br/>", "\n");
                    }
                } else
                    value = defaultValue;

                // Example: {"k":"NULL"} leaves result at defaultValue; an empty value swapped for
                // a default of "null" also just leaves that default in place.
                if (!"null".equalsIgnoreCase(value))
                    result = value;

            } catch (JSONException exc) {
                if (logEnabled) {
                    Log.w(logTag, "getJSONString(), can't get value by " + key);
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index) {
        JSONObject json = null;
        // An index at or past the end returns null without touching the array.
        if (jsonArray != null && index < jsonArray.length()) {
            try {
                json = jsonArray.getJSONObject(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * @param json could be null
     * @return null, or a json object
     * */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject json2 = null;
        if (json != null) {
            try {
                json2 = json.getJSONObject(key);
            } catch (JSONException e) {
                if (logEnabled) {
                    Log.w(logTag, "getJSONObject(), can't get value by " + key);
                }
            }
        }
        return json2;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getJsonValueAt(JSONArray jsonArray, int index) {
        Object object = null;
        if (jsonArray != null && index < jsonArray.length()) {
            try {
                object = jsonArray.get(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Unchecked cast: a caller expecting the wrong T gets ClassCastException where the result
        // is used.
        return (T) object;
    }

    /**
     * @param json could be null
     * @return null, or a json array
     * */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray json2 = null;
        if (json != null) {
            try {
                json2 = json.getJSONArray(key);
            } catch (JSONException e) {
                if (logEnabled) {
                    Log.w(logTag, "getJSONArray(), can't get value by " + key);
                }
            }
        }
        return json2;
    }


    /**
     * @return a string, or empty for default
     * */
    public static String getJsonStringOrEmpty(JSONObject json, String key) {
        return getJsonString(json, key, "");
    }

    /**
     * @return int value or zero
     * */
    public static int getJsonIntOrZero(JSONObject json, String key) {
        return getJsonInt(json, key, 0);
    }
}
