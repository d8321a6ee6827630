/*
 * Implements IntPairRequests. Both methods pass a start and count paging pair plus one string, a
 * search query or a tag, unchanged to ApiRequests and return the Request built there. Neither the
 * paging values nor the string are validated or encoded here.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IntPairRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class CommentRequests implements IntPairRequests {

    @Override
    public Request searchArticles(int start, int count, String query, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.searchArticles(start, count, query, listener, errorListener);
    }

    @Override
    public Request getArticleListByTag(int start, int count, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getArticleListByTag(start, count, tag, listener, errorListener);
    }
}
