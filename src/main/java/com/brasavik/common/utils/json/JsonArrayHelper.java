/*
 * Reader over a JSONArray that tolerates null and returns JsonObjectHelper for nested objects, so
 * chained lookups need no null checks.
 */
package com.brasavik.common.utils.json;

import org.json.JSONArray;

/**
 * JSONArray 的取值包装：越界或类型不符时返回默认值
 */
public class JsonArrayHelper {

    private final JSONArray array;

    public JsonArrayHelper(JSONArray array) {
        this.array = array != null ? array : new JSONArray();
    }

    public int length() {
        return array.length();
    }

    public Object get(int index) {
        return array.opt(index);
    }

    public String getString(int index) {
        // JSON null and out-of-range indexes both give an empty string instead of the text "null".
        return array.isNull(index) ? "" : array.optString(index);
    }

    public JsonObjectHelper getJsonObject(int index) {
        // A missing or non-object element gives a helper over an empty object.
        return new JsonObjectHelper(array.optJSONObject(index));
    }

    public JsonObjectHelper getObject(int index) {
        return getJsonObject(index);
    }
}
