package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for long ID-based API requests */
public interface LongIdRequests {
    Request fetchById(long id, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchByKey(long key, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchByCode(long code, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchByUid(long uid, Response.Listener<String> l, Response.ErrorListener el);
}
