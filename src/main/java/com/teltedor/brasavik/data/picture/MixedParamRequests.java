package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for mixed param API requests */
public interface MixedParamRequests {
    Request loadMixed(int moduleId, int brandId, String screenName, int rotate, Response.Listener<String> l, Response.ErrorListener el);
    Request loadAll(Response.Listener<String> l, Response.ErrorListener el);
    Request loadPairRange(String versionCode, String versionName, int versionType, int device, Response.Listener<String> l, Response.ErrorListener el);
}
