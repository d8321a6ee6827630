/*
 * Fetches pages of the user's posted topics or replied topics and delivers them to a
 * TopicListView. listType, fixed at construction, picks the endpoint: 1 for posted, 2 for replies.
 * Load type 1 starts at offset 0 and replaces the list, while load type 2 starts at the view's
 * current item count and appends; both go through handleResponse, which parses the JSON reply.
 */
package com.teltedor.brasavik.app.main.info.topic;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network2.MessageRequests;
import com.teltedor.brasavik.data.picture.ToggleRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPresenter extends BaseRequestManager {
    private TopicListView view;
    private int listType;//当前列表类型

    public TopicPresenter(Context context) {
        super(context);
    }

    /**
     * Builds the request objects for both endpoints; this class only enqueues them on the
     * inherited requestQueue.
     */
    private ToggleRequests dataSource = new MessageRequests();

    public TopicPresenter(Context context, TopicListView view, int listType) {
        this(context);
        this.view = view;
        this.listType = listType;
    }

    public void handleResponse(int loadType, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Only code "10000" counts as success; any other code shows the server's msg text. A
            // reply that is not valid JSON or lacks these keys ends in the catch, and nothing
            // reaches the view.
            String code = obj.getString("code");
            if (code.equals("10000")) {
                ArrayList<Topic> topics = ResponseParser.parseTopicList(obj.getJSONObject("data"));
                if (loadType == 1) {
                    view.showTopics(topics);
                } else {
                    view.appendTopics(topics);
                }
            } else {
                view.showError(obj.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadPublicTopics(final int loadType, boolean needLogin) {
        // Offset of the first topic to request: 0 for a refresh, and for load-more the number
        // already shown, e.g. with 20 topics listed the next request starts at 20.
        int position = 0;
        if (loadType == 2) {
            position += view.getItemCount();
        }
        // loadType is final so the response callback can pass it to handleResponse, which chooses
        // between replace and append.
        Request request = dataSource.getPostedTopics(position, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(loadType, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("网络异常");
            }
        });
        // The data source may return no request, so only a non-null request is queued.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void loadReplyTopics(final int loadType, boolean needLogin) {
        //封装请求参数
        int position = 0;//下次开始的位置
        if (loadType == 2) {
            position += view.getItemCount();
        }
        Request request = dataSource.getOwnTopicComments(position, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(loadType, response);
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

    public void refresh() {
        // A listType other than 1 or 2 makes refresh do nothing.
        if (listType == 1) {
            loadPublicTopics(1, true);
        } else if (listType == 2) {
            loadReplyTopics(1, true);
        }
    }

    public void loadMore() {
        // Unlike refresh, every listType other than 1 falls through to the replies endpoint.
        if (listType == 1) {
            loadPublicTopics(2, true);
        } else {
            loadReplyTopics(2, true);
        }
    }
}
