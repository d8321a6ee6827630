/*
 * Loads community search results page by page for the search screen. refresh and loadMore both go
 * through loadCommunities, which reads the keyword from the view, cleans it and queues a search on
 * the inherited requestQueue. Code "10000" replaces or extends the view's list, and anything else
 * goes to showMessage. The two-argument constructor must be used, since loading reads the view.
 */
package com.teltedor.brasavik.app.main.myhome.edit.community;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.network2.LookupRequestFactory;
import com.teltedor.brasavik.data.picture.NamedRequests;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class SearchCommunityPresenter extends BaseRequestManager {
    private SearchCommunityView view;
    private NamedRequests searchService;

    public SearchCommunityPresenter(Context context) {
        super(context);
        searchService = new LookupRequestFactory();
    }

    public SearchCommunityPresenter(Context context, SearchCommunityView view) {
        this(context);
        this.view = view;
    }

    // mode 1 replaces the results, mode 2 appends using the current count as offset
    private void loadCommunities(final int mode) {
        String keyword = view.getKeyword();
        // Only loadMore uses an offset; with 20 items shown, it asks from offset 20 for pageSize
        // more.
        int offset = mode == 2 ? view.getResultCount() : 0;
        // The empty check runs before cleaning, so a keyword of only spaces is still searched,
        // sent as "".
        if (TextUtils.isEmpty(keyword)) {
            view.showResults(null);
        } else {
            // Both calls are regex replacements that remove every space and newline anywhere, so
            // "Green Park" is sent as "GreenPark".
            keyword = keyword.replaceAll(" ", "").replaceAll("\\n", "");
            Request r = searchService.searchCommunities(keyword, offset, pageSize, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                private void handleResponse(String response) {
                    HttpResponse<List<Community>> httpResponse = ResponseParser.parseCommunityBriefs(response);
                    if (httpResponse != null) {
                        if ("10000".equals(httpResponse.getCode())) {
                            if (mode == 1) {
                                view.showResults(httpResponse.getData());
                            } else {
                                view.appendResults(httpResponse.getData());
                            }
                        } else {
                            view.showMessage(httpResponse.getMsg());
                        }
                    } else {
                        view.showMessage("数据错误");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.showMessage("网络异常");
                }
            });
            if (r != null) {
                requestQueue.add(r);
            }
        }
    }

    /**
     * Mode 1: replace the shown list with the first page.
     */
    public void refresh() {
        loadCommunities(1);
    }

    /**
     * Mode 2: append the next page after the current results.
     */
    public void loadMore() {
        loadCommunities(2);
    }
}
