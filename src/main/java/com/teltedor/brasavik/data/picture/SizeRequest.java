package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for paginated API requests */
public interface SizeRequest {
    Request loadSize(int page, int size, Response.Listener<String> l, Response.ErrorListener el);
}
