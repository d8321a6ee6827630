package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for search API requests */
public interface SearchRequests {
    Request loadById(long id, Response.Listener<String> l, Response.ErrorListener el);
    Request loadAll(Response.Listener<String> l, Response.ErrorListener el);
    Request searchMixed(String screenType, int rotate, String listener, Response.Listener<String> l, Response.ErrorListener el);
    Request searchByKeyword(String keyword, Response.Listener<String> l, Response.ErrorListener el);
}
