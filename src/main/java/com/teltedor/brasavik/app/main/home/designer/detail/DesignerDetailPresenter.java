/*
 * Fetches a designer's detail record for the URL the view supplies, and hands either the parsed
 * result or an error message back to DesignerDetailView. loadDetails sends the request through the
 * inherited sendRequest, which the existing comment says returns cached data. That cached string
 * is parsed right away, and the network response is parsed again when it arrives. So with both
 * present and valid, the view receives showDetails twice.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.DesignerDetails;
import com.teltedor.brasavik.network2.SearchRequests;
import com.teltedor.brasavik.data.picture.NameRequest;
import com.teltedor.brasavik.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignerDetailPresenter extends BaseRequestManager {

    private NameRequest model;
    private DesignerDetailView view;

    public DesignerDetailPresenter(Context context) {
        super(context);
        model = new SearchRequests();
    }

    public DesignerDetailPresenter(Context context, DesignerDetailView view) {
        this(context);
        this.view = view;
    }

    /**
     * Reads the JSON envelope. A "code" equal to the string "10000" sends the "data" object
     * through ResponseParser to showDetails, and any other code shows the "msg" field. Malformed
     * JSON, or a missing code, data or msg key, lands in the catch and shows a fixed parse-error
     * message instead.
     */
    private void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String ret = jsonObject.getString("code");
            if (ret.equals("10000")) {
                DesignerDetails details = ResponseParser.parseDesignerDetails(jsonObject.getJSONObject("data"));
                view.showDetails(details);
            } else {
                view.showError(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showError("数据解析问题");
        }
    }

    public void loadDetails(int pageStart, boolean isRefresh) {
        String url = view.getUrl();
        // sendRequest returns cached data, if any
        String cacheData = sendRequest(model.getSjsDetail(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that arrives after the hosting activity has started finishing is
                // dropped rather than pushed into the view.
                if (isActivityFinishing()) {
                    return;
                }
                parseResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("网络异常");
            }
        }));
        if (!TextUtils.isEmpty(cacheData)) {
            parseResponse(cacheData);
        }
    }

    public void refresh() {
        loadDetails(1, true);
    }
}
