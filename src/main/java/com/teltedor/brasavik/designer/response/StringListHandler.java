/*
 * Collects the "data" array of a response as plain strings in response order and publishes them
 * with setList.
 */
package com.teltedor.brasavik.designer.response;

import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonArrayWrapper;
import com.brasavik.common.utils.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StringListHandler extends HttpResult<String> {

    public StringListHandler(String url) {
        super(url);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        // Unlike the other handlers here, it does not call super.onParseJson before reading
        // "data".
        JsonObjectWrapper objectJson = new JsonObjectWrapper(jsonObject);
        List<String> s = new ArrayList<>();
        // No list is published when "data" is null.
        if (!objectJson.isNull("data")) {
            JsonArrayWrapper array = objectJson.getJsonArray("data");
            for (int i = 0; i < array.length(); i ++) {
                s.add(array.getString(i));
            }
            setList(s);
        }
    }
}
