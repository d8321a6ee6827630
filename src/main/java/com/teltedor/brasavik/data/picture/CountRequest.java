package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for page-based count API requests */
public interface CountRequest {
    /**
     * start and count are both int, so swapping them still compiles.
     */
    Request getFavoriteArticles(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
