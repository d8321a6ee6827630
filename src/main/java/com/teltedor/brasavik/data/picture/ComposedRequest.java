package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for composed API requests with multiple filter params */
public interface ComposedRequest {
    Request buildRequest(int categoryId, int styleId, String keyword, String roomType,
        String area, String community, String brand, int companyId, String sort,
        Response.Listener<String> l, Response.ErrorListener el);
}
