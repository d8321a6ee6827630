/*
 * Requests pages of communities for the current city and hands the results to NextVillageView. A
 * refresh (loadType 1) replaces the list and a load-more (loadType 2) appends to it, using the
 * number of rows already shown as the offset. Every call rebuilds the filter JSON with empty
 * arrays and sends area and decorate as empty strings. Only the two-argument constructor sets view
 * and api, and both are needed before any load.
 */
package com.teltedor.brasavik.app.main.myhome.community;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.ComposedRequest;
import com.teltedor.brasavik.network2.ProductRequestFactory;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPresenter extends BaseRequestManager {
    private NextVillageView view;
    private ComposedRequest api;
    private int cityId;
    private int areaId;
    private int decorateId;
    private String filterJson;

    public CommunityPresenter(Context context) {
        super(context);
    }

    public CommunityPresenter(Context context, NextVillageView view) {
        this(context);
        this.view = view;
        this.api = new ProductRequestFactory();
    }

    /**
     * Produces {"area":[],"open_time":[],"decorate":[],"property":[],"height":[]}. The five keys
     * share one empty array, and the method returns null only if JSONException is thrown.
     */
    private String buildFilterJson() {
        JSONObject filterObj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            filterObj.put("area", array);
            filterObj.put("open_time", array);
            filterObj.put("decorate", array);
            filterObj.put("property", array);
            filterObj.put("height", array);
            return filterObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // loadType: 1 刷新, 2 加载更多
    public void loadCommunities(final int loadType, boolean firstRequest) {
        // Offset is 0 for a refresh. For a load-more it is the view's current count, so 20 rows
        // shown gives start 20.
        int start = 0;
        switch (loadType) {
            case 1:
                break;
            case 2:
                if (loadType == 2) {
                    start = view.getCommunityCount();
                }
                break;
        }
        // Reads the city from the view on every call, so a city picked on the screen takes effect
        // at the next load.
        cityId = view.getCityId();
        areaId = -1;
        decorateId = -1;
        filterJson = buildFilterJson();
        int sortRegionId = view.getCityId();
        // Any -1 id is sent as an empty string, so decorate and area always go as "". The sort
        // region is the same city id, and pageSize comes from the base class.
        Request request = api.getHouseList(0, pageSize, sortRegionId + "",
                cityId == -1 ? "" : cityId + "", "", decorateId == -1 ? "" : decorateId + "",
                areaId == -1 ? "" : areaId + "", start, filterJson, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleCommunityResponse(response, loadType);
                    }
                }, new com.android.volley.Response.ErrorListener() {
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
     * An unparsable response is reported as a network error. On "10000" the loading state is
     * dismissed, then the data is appended for loadType 2 or replaces the list for loadType 1; any
     * other loadType shows nothing.
     */
    public void handleCommunityResponse(String response, int loadType) {
        HttpResponse<List<Community>> httpResponse = ResponseParser.parseCommunities(response);
        if (httpResponse == null) {
            view.showMessage("网络异常");
            return;
        }
        if (httpResponse.getCode().equals("10000")) {
            view.dismissLoading();
            if (loadType == 2) {
                view.appendCommunities(httpResponse.getData());
            } else if (loadType == 1) {
                view.showCommunities(httpResponse.getData());
            }
        } else {
            view.showMessage(httpResponse.getMsg());
        }
    }

    /**
     * Loads from offset 0 and replaces the list.
     */
    public void refresh() {
        loadCommunities(1, true);
    }

    /**
     * Loads from the current row count and appends.
     */
    public void loadNextPage() {
        loadCommunities(2, true);
    }
}
