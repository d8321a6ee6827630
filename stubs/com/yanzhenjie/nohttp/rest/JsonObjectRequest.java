// Stand-in for NoHttp's JSON-object request (com.yanzhenjie.nohttp.rest.JsonObjectRequest); the registry refused
// the NoHttp package. The answer's body is parsed as one JSON object.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(String url, RequestMethod method) {
        super(url, method);
        addHeader("Accept", "application/json,application/json;q=0.9,*/*;q=0.8");
    }

    @Override
    public JSONObject parseResponse(String body) throws Exception {
        return new JSONObject(body);
    }
}
