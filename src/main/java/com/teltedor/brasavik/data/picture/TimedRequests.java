package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for timed API requests */
public interface TimedRequests {
    Request loadRange(long userId, int page, int size, Response.Listener<String> l, Response.ErrorListener el);
    Request loadById(long id, Response.Listener<String> l, Response.ErrorListener el);
    Request loadAll(Response.Listener<String> l, Response.ErrorListener el);
}
