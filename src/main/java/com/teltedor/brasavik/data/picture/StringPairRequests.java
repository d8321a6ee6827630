package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for string pair API requests */
public interface StringPairRequests {
    Request loadFiltered(String phone, String name, int nameId, String purpose, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByName(String phone, String name, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByPair(String phone, String name, String purpose, Response.Listener<String> l, Response.ErrorListener el);
}
