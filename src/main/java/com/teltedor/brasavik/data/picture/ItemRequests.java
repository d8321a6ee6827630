package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for item API requests with named params */
public interface ItemRequests {
    Request loadById(int id, Response.Listener<String> l, Response.ErrorListener el);
    Request loadQuadStrings(int id, String value, String token, String sign, String userId, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByUid(long uid, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByName(String name, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByTriple(String screenName, String trackingId, String userId, Response.Listener<String> l, Response.ErrorListener el);
    Request loadQuadStringsAlt(int id, String imei, String screenName, String versionCode, String versionName, Response.Listener<String> l, Response.ErrorListener el);
}
