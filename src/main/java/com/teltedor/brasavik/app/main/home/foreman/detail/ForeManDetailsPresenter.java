/*
 * Loads one foreman's details for a ForeManDetailsView. loadDetail checks the id and queues a
 * request on the inherited requestQueue. parseDetail turns the JSON reply into the item list that
 * the view displays. Each path ends in showDetails or showMessage, except when getGzDetail returns
 * no request.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.TokenRequest;
import com.teltedor.brasavik.network2.ShopRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForeManDetailsPresenter extends BaseRequestManager {
    private ForeManDetailsView view;

    private TokenRequest api = new ShopRequests();

    /**
     * Leaves view null, but loadDetail and parseDetail both call the view, so loading needs the
     * two-argument constructor.
     */
    public ForeManDetailsPresenter(Context context) {
        super(context);
    }

    public ForeManDetailsPresenter(Context context, ForeManDetailsView view) {
        this(context);
        this.view = view;
    }

    public void loadDetail(String id) {
        if (TextUtils.isEmpty(id)) {
            view.showMessage("id 有误");
            return;
        }
        Request request = api.getGzDetail(id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseDetail(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });

        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void parseDetail(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getString throws JSONException when "code" or "msg" is missing, so such a reply ends
            // in the parse-error message below. Code "10000" is success, and its "data" object
            // goes to ResponseParser.parseForemanInfo.
            if (json.getString("code").equals("10000")) {
                JSONObject data = json.getJSONObject("data");
                ArrayList<Object> targetList = ResponseParser.parseForemanInfo(data);
                view.showDetails(targetList);

            } else {
                view.showMessage(json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showMessage("数据解析问题");
        }
    }
}
