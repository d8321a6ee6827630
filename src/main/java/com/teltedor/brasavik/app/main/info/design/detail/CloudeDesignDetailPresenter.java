/*
 * Loads the details of one design over Volley for a CloudeDesignDetailView. requestDetail reads
 * the design number from the view, builds the request through the model and queues it.
 * handleResponse parses the record object inside data into a detail object for showDetail. A
 * non-success code, malformed JSON or a network error each end in showMessage instead.
 */
package com.teltedor.brasavik.app.main.info.design.detail;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.CloudeDesignDetailInfo;
import com.teltedor.brasavik.network2.ProductRequests;
import com.teltedor.brasavik.data.picture.KeywordRequest;
import com.teltedor.brasavik.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudeDesignDetailPresenter extends BaseRequestManager {

    /**
     * Builds the detail request; the constructor sets it to a ProductRequests instance.
     */
    private KeywordRequest model;

    private CloudeDesignDetailView view;

    public CloudeDesignDetailPresenter(Context context) {
        super(context);
        model = new ProductRequests();
    }

    public CloudeDesignDetailPresenter(Context context, CloudeDesignDetailView view) {
        this(context);
        this.view = view;
    }

    public void handleResponse(int action, String response) {
        try {
            JSONObject obj = new JSONObject(response);

            // Success is the code field compared as a string. On failure, optString gives an empty
            // message instead of throwing when msg is absent.
            if (obj.getString("code").equals("10000")) {

                // The detail lives under data.record; the opt getters return null for missing keys
                // instead of throwing.
                CloudeDesignDetailInfo info = ResponseParser.parseCloudDesignDetail(obj.optJSONObject("data").optJSONObject("record"));

                view.showDetail(info);
            } else {
                view.showMessage(obj.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showMessage("解析数据有误");
        }
    }

    public void requestDetail(final int action, boolean retry) {

        // The design number is read from the view when the request is made, so the view must have
        // it before load is called.
        String designNo = view.getDesignNo();

        Request request = model.getDesignPage(designNo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(action, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showMessage("网络异常");
                    }
                });

        if (request != null) {
            requestQueue.add(request);
        }
    }


    /**
     * The single entry point, used when the screen starts and on pull-to-refresh.
     */
    public void load() {
        requestDetail(1, true);
    }

}
