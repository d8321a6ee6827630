package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for paginated int-based API requests */
public interface IntPageRequest {
    Request loadPage(int page, int size, Response.Listener<String> l, Response.ErrorListener el);
}
