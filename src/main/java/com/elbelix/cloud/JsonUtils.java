/*
 * Reads org.json values without throwing. Each method takes a possibly null object or array and
 * returns a fallback instead, logging a warning when the value exists but cannot be read as the
 * asked type. Calls can therefore be chained, passing an earlier null result straight in.
 */
package com.elbelix.cloud;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static int getIntValue(JSONObject json, String key, int def) {
        int result = def;
        if (json != null && json.has(key)) {
            try {
                // getInt also accepts numeric strings and truncates fractions, so "42" gives 42
                // and 3.9 gives 3.
                result = json.getInt(key);
            } catch (JSONException e) {
                Log.w("JSONUtils", "getJsonValue()I", e);
            }
        }
        return result;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray arrayValue = null;
        if (json != null && json.has(key)) {
            try {
                arrayValue = json.getJSONArray(key);
            } catch (JSONException e) {
                Log.w("JSONUtils", "getJsonArray()", e);
            }
        }
        return arrayValue;
    }

    public static JSONObject getJsonObjectAt(JSONArray json, int index) {
        JSONObject objectValue = null;
        if (json != null) {
            try {
                // An index past the end or a non-object element gives null.
                objectValue = json.getJSONObject(index);
            } catch (JSONException e) {
                Log.w("JSONUtils", "getJSONObject()", e);
            }
        }
        return objectValue;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject objectValue = null;
        if (json != null && json.has(key)) {
            try {
                objectValue = json.getJSONObject(key);
            } catch (JSONException e) {
                Log.w("JSONUtils", "getJSONObject()", e);
            }
        }
        return objectValue;
    }

    public static String[] getStringArray(JSONArray json) {
        if (json != null) {
            try {
                int length = json.length();
                String[] result = new String[length];

                // If reading any element throws, the method returns null rather than a partial
                // array; an empty JSONArray gives a zero-length array.
                for (int i = 0; i < length; ++i) {
                    result[i] = json.getString(i);
                }
                return result;
            } catch (JSONException e) {
                Log.w("JSONUtils", "getJsonValue()[S", e);
            }
        }
        return null;
    }

    public static String getStringValue(JSONObject json, String key) {
        // Missing values give "" rather than null, and getString coerces numbers and booleans to
        // text.
        String result = "";
        if (json != null && json.has(key)) {
            try {
                result = json.getString(key);
            } catch (JSONException e) {
                Log.w("JSONUtils", "getJsonValue()S", e);
            }
        }
        return result;
    }
}
