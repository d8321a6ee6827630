package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for detail API requests */
public interface DetailRequests {
    Request loadInt(int id, int id2, Response.Listener<String> l, Response.ErrorListener el);
    Request loadIntsByName(String keyword, int page, int size, int companyId, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByName(String name, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchByName(String name, Response.Listener<String> l, Response.ErrorListener el);
}
