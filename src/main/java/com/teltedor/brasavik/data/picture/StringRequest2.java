package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for string search API requests */
public interface StringRequest2 {
    Request loadString(String keyword, Response.Listener<String> l, Response.ErrorListener el);
}
