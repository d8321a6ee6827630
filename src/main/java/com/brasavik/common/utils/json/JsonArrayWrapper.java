/*
 * Same null-tolerant array access as JsonArrayHelper but paired with JsonObjectWrapper; a null
 * array acts as empty, so length is 0.
 */
package com.brasavik.common.utils.json;

import org.json.JSONArray;

/**
 * JSONArray 的取值包装：越界或类型不符时返回默认值
 */
public class JsonArrayWrapper {

    private final JSONArray array;

    public JsonArrayWrapper(JSONArray array) {
        this.array = array != null ? array : new JSONArray();
    }

    public int length() {
        return array.length();
    }

    public String getString(int index) {
        // JSON null and out-of-range indexes both read as an empty string.
        return array.isNull(index) ? "" : array.optString(index);
    }

    public JsonObjectWrapper getJsonObject(int index) {
        return new JsonObjectWrapper(array.optJSONObject(index));
    }
}
