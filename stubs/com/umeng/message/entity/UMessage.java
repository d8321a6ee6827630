// Stand-in for Umeng push's message entity (com.umeng.message.entity.UMessage): reads ticker, title and text from
// the message JSON (from its "body" object when it has one, as push messages do, else from the top level).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String ticker;
    public String title;
    public String text;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
    }
}
