/*
 * Fetches pages of the user's own designs over Volley and reports them to a CloudeDesignView.
 * requestDesigns picks the offset, builds the request through the model and queues it.
 * handleResponse parses the reply and sends a successful list to showDesigns or appendDesigns
 * depending on the action; every other outcome goes to showError. The view is set only by the
 * two-argument constructor, so a request needs that constructor.
 */
package com.teltedor.brasavik.app.main.info.design;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.CloudeDesignInfo;
import com.teltedor.brasavik.network2.CaseRequests;
import com.teltedor.brasavik.data.picture.IntPageRequest;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudeDesignPresenter extends BaseRequestManager {

    /**
     * Builds the paged request objects; the constructor sets it to a CaseRequests instance.
     */
    private IntPageRequest model;

    private CloudeDesignView view;

    public CloudeDesignPresenter(Context context) {
        super(context);
        model = new CaseRequests();
    }

    public CloudeDesignPresenter(Context context, CloudeDesignView view) {
        this(context);
        this.view = view;
    }

    // action: 1 refresh, 2 load more
    public void handleResponse(int action, String response) {
        // A reply is a success only when its code field, compared as a string, equals the success
        // code. Any other code passes the server's msg to showError. Malformed JSON, or a missing
        // code or msg field, throws and lands in the catch.
        try {
            JSONObject obj = new JSONObject(response);

            if (obj.getString("code").equals("10000")) {



                ArrayList<CloudeDesignInfo> list = ResponseParser.parseCloudDesigns(obj.getJSONObject("data"));

                // Only action 1 replaces the list; any other value appends.
                if (action == 1) {
                    view.showDesigns(list);
                } else {
                    view.appendDesigns(list);
                }
            } else {
                view.showError(obj.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            view.showError("数据解析问题");
        }
    }

    public void requestDesigns(final int action, boolean retry) {
        // A refresh always starts at 0. For a load-more with 20 items already shown, the request
        // asks for offset 20 and pageSize items.
        int offset = 0;

        if (action == 2) {
            offset += view.getItemCount();

        }

        Request request = model.getOwnDesigns(offset, pageSize, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                handleResponse(action, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("网络异常");
            }
        });

        // When the model returns no request, nothing is queued and the view receives no callback.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void refresh() {
        requestDesigns(1, true);
    }

    public void loadMore() {
        requestDesigns(2, true);
    }
}
