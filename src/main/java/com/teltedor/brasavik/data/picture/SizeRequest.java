/*
 * Declares one builder for favorite topics, paged by a start/count window.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for paginated API requests */
public interface SizeRequest {
    Request getFavoriteTopics(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
