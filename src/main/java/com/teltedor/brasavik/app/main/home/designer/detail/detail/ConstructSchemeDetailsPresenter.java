/*
 * Requests one construction case by id through BrandRequests, then passes either the parsed record
 * or an error message to ConstructSchemeDetailsView. The request goes straight onto the inherited
 * requestQueue, with no cache step.
 */
package com.teltedor.brasavik.app.main.home.designer.detail.detail;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.ConstructSchemeDetailsInfo;
import com.teltedor.brasavik.network2.BrandRequests;
import com.teltedor.brasavik.data.picture.StringRequest2;
import com.teltedor.brasavik.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructSchemeDetailsPresenter extends BaseRequestManager {
    private ConstructSchemeDetailsView view;
    private StringRequest2 model = new BrandRequests();

    public ConstructSchemeDetailsPresenter(Context context) {
        super(context);
    }

    public ConstructSchemeDetailsPresenter(Context context, ConstructSchemeDetailsView view) {
        this(context);
        this.view = view;
    }

    /**
     * A "code" of "10000" reads the "record" object inside "data". optJSONObject gives null rather
     * than throwing when record is missing, and that null is passed to ResponseParser. Other codes
     * show "msg". Bad JSON, or a missing code, data or msg key, shows a fixed parse-error message.
     */
    private void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ret = jsonObject.getString("code");
            if (ret.equals("10000")) {
                JSONObject data = jsonObject.getJSONObject("data");
                ConstructSchemeDetailsInfo info = ResponseParser.parseConstructSchemeDetails(data.optJSONObject("record"));
                view.showDetails(info);
            } else {
                view.showError(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showError("数据解析问题");
        }
    }

    /**
     * A null or empty id sends nothing and leaves the view untouched. A null request from the
     * model is likewise never queued.
     */
    public void loadDetails(String schemeId) {
        if (!TextUtils.isEmpty(schemeId)) {
            Request request = model.getCaseDetailById(schemeId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showError("网络异常");
                }
            });
            if (request != null) {
                requestQueue.add(request);
            }
        }
    }
}
