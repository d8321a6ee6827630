package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for composed API requests with multiple filter params */
public interface ComposedRequest {
    /**
     * page comes after totalPrice, far from pageSize. Both are int, and the five String filters
     * sit in a row, so a swapped argument still compiles.
     */
    Request getHouseList(int type, int pageSize, String cityId, String areaId,
        String keyword, String houseType, String totalPrice, int page, String moreOption,
        Response.Listener<String> listener, Response.ErrorListener errorListener);
}
