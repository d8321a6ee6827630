/*
 * Declares builders to read house detail and to save a house record.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for mixed API requests */
public interface MixedRequests {
    Request getHouseDetail(Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * The ten fields are positional, and several neighbouring ones are ints, so a swapped argument
     * still compiles.
     */
    Request saveHouse(String realName, String mobile, int areaId, String community, int houseArea, int houseType, int budget, String decorateDate, int decorateStyle, int decoratePosition, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
