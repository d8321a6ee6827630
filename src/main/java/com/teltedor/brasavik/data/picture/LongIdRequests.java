/*
 * Declares builders for an art detail and for adding, deleting or checking a favorite, each keyed
 * by a long id.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for long ID-based API requests */
public interface LongIdRequests {
    Request getArtDetail(long id, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * These favorite methods share their signatures with the ones in IdRequests.
     */
    Request deleteFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request addFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request checkFavoriteExists(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
