/*
 * JSONObject wrapper that treats null as empty and returns defaults for missing or mistyped
 * fields, with nested lookups producing JsonObjectWrapper and JsonArrayWrapper.
 */
package com.brasavik.common.utils.json;

import org.json.JSONObject;

/**
 * JSONObject 的取值包装：缺少的字段返回默认值，不抛异常
 */
public class JsonObjectWrapper {

    private final JSONObject object;

    public JsonObjectWrapper(JSONObject object) {
        this.object = object != null ? object : new JSONObject();
    }

    public boolean isNull(String key) {
        return object.isNull(key);
    }

    public String getString(String key) {
        // Checking isNull first keeps JSON null from coming back as the text "null".
        return object.isNull(key) ? "" : object.optString(key);
    }

    public int getInt(String key) {
        return object.optInt(key);
    }

    public long getLong(String key) {
        return object.optLong(key);
    }

    public double getDouble(String key) {
        // Passes 0 explicitly, since optDouble otherwise defaults to NaN.
        return object.optDouble(key, 0);
    }

    public boolean getBoolean(String key) {
        return object.optBoolean(key);
    }

    public JsonObjectWrapper getJsonObject(String key) {
        return new JsonObjectWrapper(object.optJSONObject(key));
    }

    public JsonArrayWrapper getJsonArray(String key) {
        return new JsonArrayWrapper(object.optJSONArray(key));
    }
}
