package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for range API requests */
public interface RangeRequests {
    Request loadRange(int startId, String type, int type2, long rangeStart, long rangeEnd, Response.Listener<String> l, Response.ErrorListener el);
    Request loadSpan(long start, long end, long center, Response.Listener<String> l, Response.ErrorListener el);
    Request loadById(long id, Response.Listener<String> l, Response.ErrorListener el);
}
