/*
 * Implements ComposedRequest by forwarding every house list filter to ApiRequests.getHouseList. It
 * adds no defaults and no validation.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ComposedRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class ProductRequestFactory implements ComposedRequest {

    @Override
    public Request getHouseList(int type, int pageSize, String cityId, String areaId, String keyword,
                                String houseType, String totalPrice, int page, String moreOption,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Six of the forwarded arguments are Strings. Any reordering here would still compile but
        // send the wrong filter, so this order must match ApiRequests exactly.
        return ApiRequests.getHouseList(type, pageSize, cityId, areaId, keyword, houseType,
                totalPrice, page, moreOption, listener, errorListener);
    }
}
