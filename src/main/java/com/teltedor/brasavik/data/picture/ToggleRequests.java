/*
 * Declares two paged builders for the user's posted topics and for comments on their topics.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for toggle API requests */
public interface ToggleRequests {
    Request getPostedTopics(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getOwnTopicComments(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
