package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for int page/size API requests */
public interface IntSizeRequest {
    Request loadSize(int page, int size, Response.Listener<String> l, Response.ErrorListener el);
}
