/*
 * Requests favorite topic pages through a SizeRequest model backed by SpaceRequests and sends
 * parsed results to a CollectionTopicView. Type 1 marks a refresh and routes results to
 * showRefreshedTopics, and type 2 marks a load-more and routes them to showTopics. refreshTopics
 * either reloads from item 0 as many items as were shown before the last tap, with scroll-back, or
 * loads a normal page of pageSize. Requests go onto requestQueue inherited from
 * BaseRequestManager. The single-argument constructor leaves view null, so only the two-argument
 * one suits calls that report back.
 */
package com.teltedor.brasavik.app.main.info.favorite.topic;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network2.SpaceRequests;
import com.teltedor.brasavik.data.picture.SizeRequest;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的帖子列表方法
 */

public class CollectionTopicPresenter extends BaseRequestManager {

    private SizeRequest model;
    private CollectionTopicView view;
    private Context context;

    public CollectionTopicPresenter(Context context, CollectionTopicView view) {
        this(context);
        this.view = view;
    }

    public CollectionTopicPresenter(Context context) {
        super(context);
        this.context = context;
        model = new SpaceRequests();
    }

    /**
     * Starts at item 0 and passes pageNo as the item count, so the whole previously shown range
     * comes back in one response.
     */
    public void loadPage(final int type, int pageNo, boolean indicator, final boolean scrollToClicked) {
        Request request = model.getFavoriteTopics(0, pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseTopics(type, response, scrollToClicked);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("网络异常");
            }
        });
        // The model can return null, and only a non-null request is queued.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * Only code "10000" counts as success; any other code shows the server's msg. A JSONException
     * from a bad body or missing key is only printed, and no view method runs.
     */
    public void parseTopics(int type, String response, boolean scrollToClicked) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            if (code.equals("10000")) {
                JSONObject data = object.getJSONObject("data");
                ArrayList<Topic> topics = ResponseParser.parseTopicList(data);
                if (type == 1) {
                    view.showRefreshedTopics(topics, scrollToClicked);
                } else {
                    view.showTopics(topics);
                }
            } else {
                view.showError(object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with 30 items shown, type 2 asks for pageSize items starting at 30, while type 1
     * starts at 0. Results never request the scroll-back here.
     */
    public void loadTopicList(final int type, final boolean enabled) {
        int beginItem = 0;
        if (type == 2) {
            beginItem += view.getItemCount();
        }
        Request request = model.getFavoriteTopics(beginItem, pageSize,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseTopics(type, response, false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showError("网络异常");
                    }
                });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void refreshTopics() {
        // 点击过帖子时，按点击前的数量重新加载
        if (view.getClickedIndex() > 0) {
            loadPage(1, view.getPreviousItemCount(), true, true);
        } else {
            loadTopicList(1, true);
        }
    }

    /**
     * Type 2 makes loadTopicList offset the request by the view's current item count.
     */
    public void loadMoreTopics() {
        loadTopicList(2, true);
    }

}
