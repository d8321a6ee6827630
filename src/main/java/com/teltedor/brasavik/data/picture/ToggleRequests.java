package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for toggle API requests */
public interface ToggleRequests {
    Request loadToggle(int targetId, int status, Response.Listener<String> l, Response.ErrorListener el);
    Request loadToggleAlt(int targetId, int status, Response.Listener<String> l, Response.ErrorListener el);
}
