/*
 * Implements NamedRequests by forwarding the community search to ApiRequests without changes.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.NamedRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class LookupRequestFactory implements NamedRequests {

    @Override
    public Request searchCommunities(String query, int start, int count, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        // The query, start and count are passed in the same order the interface declares.
        return ApiRequests.searchCommunities(query, start, count, listener, errorListener);
    }
}
