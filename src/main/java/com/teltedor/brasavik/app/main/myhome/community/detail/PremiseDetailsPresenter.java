/*
 * Loads one premise's detail for a PremiseDetailsView. The two-argument constructor sends the
 * request at once, reading the premise and city ids from the view. The Volley response returns
 * through handleResponse, which parses it and hands the community, or an error message, to the
 * view. The view must therefore be able to answer getPremiseId and getCityId when the presenter is
 * built.
 */
package com.teltedor.brasavik.app.main.myhome.community.detail;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.TripleStringRequest;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.network2.MaterialRequests;
import com.teltedor.brasavik.util.ResponseParser;

public class PremiseDetailsPresenter extends BaseRequestManager {
    private PremiseDetailsView view;
    private TripleStringRequest request;

    /**
     * Used on its own, this leaves view null and sends no request.
     */
    public PremiseDetailsPresenter(Context context) {
        super(context);
        request = new MaterialRequests();
    }

    public PremiseDetailsPresenter(Context context, PremiseDetailsView view) {
        this(context);
        this.view = view;
        requestDetail();
    }

    private void requestDetail() {
        Long userId = getUserId();
        int cityId = view.getCityId();
        long premiseId = view.getPremiseId();
        // Negative ids, such as the -1 default for a missing extra, stop here with a message and
        // no request.
        if(premiseId < 0){
            view.showMessage("id not null");
            return;
        }
        // All ids are sent as strings, and a user id of zero or less is sent as an empty string.
        Request httpRequest = request.getBaseDetail(premiseId + "",
                userId <= 0 ? "" : userId + "",
                cityId + "", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showMessage("网络异常");
                    }
                });
        if (httpRequest != null) {
            // requestQueue is inherited from BaseRequestManager.
            requestQueue.add(httpRequest);
        }
    }

    private void handleResponse(String response) {
        HttpResponse<Community> httpResponse = ResponseParser.parseCommunityDetail(response);
        if (httpResponse != null) {
            // Only the code "10000" counts as success; any other code passes the server's msg to
            // the view.
            if (httpResponse.getCode().equals("10000")) {
                view.showCommunity(httpResponse.getData());
            } else {
                view.showMessage(httpResponse.getMsg());
            }
        } else {
            // A null parse result, from a body the parser cannot read, shows a fixed message.
            view.showMessage("数据格式有误");
        }
    }
}
