package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IntPairRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class CommentRequests implements IntPairRequests {

    @Override
    public Request loadPairs(int index, int page, String pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.searchArticles(index, page, pageSize, listener, errorListener);
    }

    @Override
    public Request loadPairsAlt(int index, int page, String pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getArticleListByTag(index, page, pageSize, listener, errorListener);
    }
}
