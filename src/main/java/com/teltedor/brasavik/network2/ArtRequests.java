package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.LongIdRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Adapts art items to LongIdRequests. Detail lookup forwards the long id as given, and the three
 * favorite calls fill in "art" for both leading ApiRequests arguments, so callers supply only the
 * object id and listeners.
 */
public class ArtRequests implements LongIdRequests {
    @Override
    public Request getArtDetail(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getArtDetail(id, listener, errorListener);
    }

    @Override
    public Request addFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // add, delete and check all pass the same pair of strings; changing it in one method but
        // not the others would make them address different favorite kinds.
        return ApiRequests.addFavorite("art", "art", objectId, listener, errorListener);
    }

    @Override
    public Request deleteFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.deleteFavorite("art", "art", objectId, listener, errorListener);
    }

    @Override
    public Request checkFavoriteExists(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkFavoriteExists("art", "art", objectId, listener, errorListener);
    }
}
