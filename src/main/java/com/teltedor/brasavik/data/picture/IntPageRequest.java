package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for paginated int-based API requests */
public interface IntPageRequest {
    /**
     * start and count are plain ints, so swapping them still compiles.
     */
    Request getOwnDesigns(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
