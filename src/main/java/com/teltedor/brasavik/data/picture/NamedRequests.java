package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for named API requests (lookup / search by name) */
public interface NamedRequests {
    /**
     * The query comes first here, before start and count.
     */
    Request searchCommunities(String query, int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
