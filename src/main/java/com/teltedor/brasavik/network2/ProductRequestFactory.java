package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ComposedRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class ProductRequestFactory implements ComposedRequest {

    @Override
    public Request buildRequest(int type, int page, String keyword, String category, String style,
                                String houseCode, String brand, int count, String vendorCode,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getHouseList(type, page, keyword, category, style, houseCode,
                brand, count, vendorCode, listener, errorListener);
    }
}
