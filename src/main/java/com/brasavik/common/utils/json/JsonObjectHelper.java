/*
 * Wraps a JSONObject, treating null as empty. Missing or mistyped fields read as zero, false, an
 * empty string or an empty wrapper. Nested lookups return new JsonObjectHelper and JsonArrayHelper
 * instances, so lookups chain without null checks.
 */
package com.brasavik.common.utils.json;

import org.json.JSONObject;

/**
 * JSONObject 的取值包装：缺少的字段返回默认值，不抛异常
 */
public class JsonObjectHelper {

    private final JSONObject object;

    public JsonObjectHelper(JSONObject object) {
        this.object = object != null ? object : new JSONObject();
    }

    public boolean isNull(String key) {
        return object.isNull(key);
    }

    public int length() {
        return object.length();
    }

    public String getString(String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null".
        return object.isNull(key) ? "" : object.optString(key);
    }

    public int getInt(String key) {
        // optInt coerces numeric strings, so "12" reads as 12; anything else gives 0.
        return object.optInt(key);
    }

    public long getLong(String key) {
        return object.optLong(key);
    }

    public double getDouble(String key) {
        // The explicit 0 fallback is needed because plain optDouble defaults to NaN.
        return object.optDouble(key, 0);
    }

    public boolean getBoolean(String key) {
        return object.optBoolean(key);
    }

    public JsonObjectHelper getJsonObject(String key) {
        // A missing or non-object field still yields a helper over an empty object.
        return new JsonObjectHelper(object.optJSONObject(key));
    }

    public JsonObjectHelper getObject(String key) {
        return getJsonObject(key);
    }

    public JsonArrayHelper getJsonArray(String key) {
        return new JsonArrayHelper(object.optJSONArray(key));
    }

    public JsonArrayHelper getArray(String key) {
        return getJsonArray(key);
    }
}
