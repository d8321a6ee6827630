package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for int pair API requests */
public interface IntPairRequests {
    Request loadPairs(int a, int b, String keyword, Response.Listener<String> l, Response.ErrorListener el);
    Request loadPairsAlt(int a, int b, String keyword, Response.Listener<String> l, Response.ErrorListener el);
}
