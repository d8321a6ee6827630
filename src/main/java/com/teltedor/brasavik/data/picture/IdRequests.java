package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for ID-based API requests */
public interface IdRequests {
    Request loadPaged(long userId, int page, int size, Response.Listener<String> l, Response.ErrorListener el);
    Request loadNamed(long id, long id2, String name, Response.Listener<String> l, Response.ErrorListener el);
    Request loadById(long id, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByName(String name, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchByCode(long code, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchByKey(long key, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchByUid(long uid, Response.Listener<String> l, Response.ErrorListener el);
}
