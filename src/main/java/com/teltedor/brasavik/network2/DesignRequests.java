/*
 * Implements MixedRequests by forwarding house data to ApiRequests. saveHouse sends ten house
 * fields, and getHouseDetail takes only listeners, so any house identity must come from
 * ApiRequests itself.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.MixedRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class DesignRequests implements MixedRequests {
    @Override
    public Request saveHouse(String realName, String mobile, int areaId, String community, int houseArea, int houseType, int budget, String decorateDate, int decorateStyle, int decoratePosition, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Arguments are forwarded in exactly the declared order. Several ints sit next to each
        // other, such as houseArea, houseType and budget, so a swapped pair would still compile.
        return ApiRequests.saveHouse(realName, mobile, areaId, community, houseArea, houseType, budget, decorateDate, decorateStyle, decoratePosition, listener, errorListener);
    }

    @Override
    public Request getHouseDetail(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getHouseDetail(listener, errorListener);
    }
}
