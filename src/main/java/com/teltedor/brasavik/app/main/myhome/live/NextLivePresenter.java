/*
 * Builds site-list requests, queues them on the requestQueue inherited from BaseRequestManager,
 * and routes the parsed result back to NextLiveView. The page argument is a mode flag rather than
 * a page number. A value of 1 replaces the list starting from offset 0. A value of 2 appends,
 * starting at the view's current item count. Network errors, parse failures and non-success codes
 * all end in showMessage.
 */
package com.teltedor.brasavik.app.main.myhome.live;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.IntSizeRequest;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Site;
import com.teltedor.brasavik.network2.ListRequestFactory;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class NextLivePresenter extends BaseRequestManager {
    private NextLiveView view;
    private IntSizeRequest model;

    public NextLivePresenter(Context context) {
        super(context);
        // ListRequestFactory supplies getLiveList, which builds the request for an offset and page
        // size.
        model = new ListRequestFactory();
    }

    public NextLivePresenter(Context context, NextLiveView view) {
        this(context);
        this.view = view;
    }

    private void handleResponse(final int page, String string) {
        // A null parse result means the body could not be read as a site list.
        HttpResponse<List<Site>> response = ResponseParser.parseSites(string);
        if (response != null) {
            // Only the code "10000" is handled as success; any other code shows the server's
            // message.
            if (response.getCode().equals("10000")) {
                if (page == 1) {
                    view.showSites(response.getData());
                } else if (page == 2) {
                    view.appendSites(response.getData());
                }
            } else {
                view.showMessage(response.getMsg());
            }
        } else {
            view.showMessage("数据格式有误");
        }
    }

    public void loadPage(final int page, boolean showLoading) {
        // The offset is the number of rows already shown. For example, with 20 rows loaded,
        // loadNextPage asks for pageSize more starting at 20, while the first page always starts
        // at 0.
        int size = 0;
        if (page == 2) {
            size = view.getItemCount();
        }
        Request request = model.getLiveList(size, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                handleResponse(page, string);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });
        // When the factory returns null, nothing is queued and the view receives no callback from
        // this call.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void loadFirstPage() {
        loadPage(1, true);
    }

    public void loadNextPage() {
        loadPage(2, true);
    }
}
