/*
 * Parses a response into a ConsumerInfo by reading consumerHotline from the data object.
 */
package com.teltedor.brasavik.app;

import com.brasavik.common.http.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerInfoRequest extends HttpResult<ConsumerInfo> {

    public static String cachedHotline = "consumer_hotline";

    public ConsumerInfoRequest(String tag) {
        super(tag);
    }

    @Override
    public void onParseJson(JSONObject json) {
        super.onParseJson(json);

        ConsumerInfo info = new ConsumerInfo();
        try {
            JSONObject data = json.getJSONObject("data");
            info.consumerHotline = data.getString("consumerHotline");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setData runs even after a parse failure, so callers then get a ConsumerInfo whose
        // consumerHotline is null.
        setData(info);
    }
}
