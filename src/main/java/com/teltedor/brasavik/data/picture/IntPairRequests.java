/*
 * Declares paged article builders whose start and count come before a free-text query or a tag.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for int pair API requests */
public interface IntPairRequests {
    Request searchArticles(int start, int count, String query, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getArticleListByTag(int start, int count, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
