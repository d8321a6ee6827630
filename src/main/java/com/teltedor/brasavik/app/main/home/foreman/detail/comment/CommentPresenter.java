/*
 * Fetches the comments of one foreman over Volley and reports back through a CommentView. refresh
 * starts loadComments, which reads the id from the view, sends the request and passes the body to
 * handleResponse, where the parse result decides between showComments and showMessage.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail.comment;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.CodeRequest;
import com.teltedor.brasavik.network2.UserRequests;
import com.teltedor.brasavik.entity.Comment;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class CommentPresenter extends BaseRequestManager {

    private CommentView view;

    private CodeRequest api = new UserRequests();

    public CommentPresenter(Context context) {
        super(context);
    }

    public CommentPresenter(Context context, CommentView view) {
        this(context);
        this.view = view;
    }

    private void loadComments() {
        // The id is read on each call, so it reflects the view's current value.
        String id = view.getForemanId();

        if (TextUtils.isEmpty(id)) {
            view.showMessage("id not null");
            return;
        }

        Request request = api.getGzComments(id, new Response.Listener<String>() {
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
        // A null request from the API is not queued, and the view gets no callback.
        if (request != null)
            requestQueue.add(request);
    }

    private void handleResponse(String data) {
        HttpResponse<List<Comment>> response = ResponseParser.parseScoredComments(data);
        if (response != null) {
            // Only the code "10000" passes the data list on; any other code shows the server
            // message, and an unparsable body shows a fixed message.
            if (response.getCode().equals("10000")) {
                view.showComments(response.getData());
            } else {
                view.showMessage(response.getMsg());
            }
        } else {
            view.showMessage("数据异常");
        }
    }

    public void refresh() {
        loadComments();
    }
}
